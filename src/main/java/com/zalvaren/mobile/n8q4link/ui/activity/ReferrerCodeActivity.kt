/*
 * Shows the share page in a WebView, with the user's token added as a query parameter, behind a
 * progress bar and an error state with retry. initView configures the settings, installs the
 * clients, and clears stored web data. It then asks WebPageLoadCoordinator what to do with the
 * resolved address, and applyLoadAction turns the answer into a load, the error state, or nothing.
 * The mainFrameFailed flag is shared by the clients: showWebError sets it, onPageStarted clears
 * it, and the finish and progress callbacks read it so a failed page keeps its error view.
 */
package com.zalvaren.mobile.n8q4link.ui.activity

import android.graphics.Bitmap
import android.view.View
import android.webkit.CookieManager
import android.webkit.CookieSyncManager
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebStorage
import android.webkit.WebView
import android.webkit.WebViewClient
import com.zalvaren.mobile.n8q4link.R
import com.zalvaren.mobile.n8q4link.databinding.ActivityReferrerCodeBinding
import com.zalvaren.mobile.n8q4link.utils.LanguageUtils
import com.zalvaren.mobile.n8q4link.utils.Task
import com.zalvaren.mobile.n8q4link.utils.ToastUtils
import com.zalvaren.mobile.n8q4link.web.H5RouteResolver
import com.zalvaren.mobile.n8q4link.web.H5UrlBuilder
import com.zalvaren.mobile.n8q4link.web.WebPageLoadAction
import com.zalvaren.mobile.n8q4link.web.WebPageLoadCoordinator
import com.zalvaren.mobile.n8q4link.web.WebViewSecurityPolicy

class ReferrerCodeActivity : BaseActivity<ActivityReferrerCodeBinding>() {

    private val pageLoadCoordinator = WebPageLoadCoordinator()
    /**
     * True from a main-frame error until the next page start.
     */
    private var mainFrameFailed = false

    override fun getLayout(): Int = R.layout.activity_referrer_code

    override fun initView() {

        binding.titleBar.commTitle.text = LanguageUtils.getLanguageString(R.string.app_homeleft_share_vip)

        val webSettings = binding.webView.settings
        // The explicit assignments below run after this call, so they override anything the policy
        // set for the same settings.
        WebViewSecurityPolicy.apply(webSettings)
        webSettings.javaScriptEnabled = true // 启用 JS
        webSettings.useWideViewPort = true // 启用视口
        webSettings.loadWithOverviewMode = true // 缩放至屏幕大小
        webSettings.allowFileAccess = false
        webSettings.allowContentAccess = false
        webSettings.saveFormData = false
        webSettings.domStorageEnabled = false
        webSettings.layoutAlgorithm = WebSettings.LayoutAlgorithm.NARROW_COLUMNS
        webSettings.layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN

        binding.webView.webViewClient = object : WebViewClient() {
            override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
                // Cleared on each new page, so a retried load can show the WebView again.
                mainFrameFailed = false
                binding.progressBar.visibility = View.VISIBLE
                binding.referrerErrorState.visibility = View.GONE
                binding.webView.visibility = View.VISIBLE
                super.onPageStarted(view, url, favicon)
            }

            // Returning true cancels the navigation; false lets the WebView load it.
            override fun shouldOverrideUrlLoading(
                view: WebView,
                request: WebResourceRequest,
            ): Boolean = handleNavigation(request.url.toString())

            // Older WebView versions call this overload, so it runs the same check.
            @Suppress("DEPRECATION")
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean =
                handleNavigation(url)

            override fun onPageFinished(view: WebView, url: String) {
                binding.progressBar.visibility = View.GONE
                // A failed main-frame load can still reach this callback, so the error state is
                // hidden only if no error was recorded.
                if (!mainFrameFailed) binding.referrerErrorState.visibility = View.GONE
                super.onPageFinished(view, url)
            }

            override fun onReceivedError(
                view: WebView,
                request: WebResourceRequest,
                error: WebResourceError,
            ) {
                // Errors from subresources such as images are ignored; only the main document
                // records the error with the coordinator and switches to the error state.
                if (request.isForMainFrame) {
                    pageLoadCoordinator.onMainFrameError()
                    showWebError()
                }
                super.onReceivedError(view, request, error)
            }
        }

        binding.webView.webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView, newProgress: Int) {
                // A late or final update does not bring back a bar that onPageFinished or
                // showWebError hid.
                if (newProgress < 100 && !mainFrameFailed && binding.progressBar.visibility == View.GONE) {
                    binding.progressBar.visibility = View.VISIBLE
                }
                binding.progressBar.progress = newProgress
                super.onProgressChanged(view, newProgress)
            }
        }

        // Removes every "Bearer " occurrence, leaving the bare token for the query parameter.
        val token: String = Task.engine().userToken.replace("Bearer ", "")
        val url = H5UrlBuilder.withQuery(
            Task.engine().getSharePageUrl(),
            mapOf("token" to token),
        )

        // 清除WebView缓存
        deleteDatabase("webview.db")
        // The cookies, local storage, form data and history are cleared before any load, so the
        // page starts without data from earlier sessions.
        deleteDatabase("webviewCache.db")
        //同步
        CookieSyncManager.createInstance(this)
        //清除cookie
        CookieManager.getInstance().removeAllCookie()
        //清除localstore
        WebStorage.getInstance().deleteAllData()
        //清除表单数据
        binding.webView.clearFormData()
        //清理浏览记录
        binding.webView.clearHistory()

        // A null address or one that fails isSafe becomes null, and the coordinator receives that
        // null instead of the address.
        val safeUrl = url?.takeIf(H5RouteResolver::isSafe)
        binding.retryReferrer.setOnClickListener {
            // Retry asks the coordinator for the next action rather than reloading the WebView
            // directly.
            applyLoadAction(pageLoadCoordinator.onRetry())
        }
        applyLoadAction(pageLoadCoordinator.onResolvedUrl(safeUrl))
        if (safeUrl == null) {
            // Logs the original address, which may itself be null.
            H5RouteResolver.logBlockedAddress("ReferrerCodeActivity.initView", url)
            ToastUtils.show(getString(R.string.web_address_blocked))
        }
    }

    override fun initData() = Unit

    private fun applyLoadAction(action: WebPageLoadAction) {
        when (action) {
            is WebPageLoadAction.Load -> binding.webView.loadUrl(action.url)
            WebPageLoadAction.ShowError -> showWebError()
            WebPageLoadAction.None -> Unit
        }
    }

    private fun showWebError() {
        mainFrameFailed = true
        binding.progressBar.visibility = View.GONE
        // INVISIBLE keeps the WebView's layout space while the error state covers it.
        binding.webView.visibility = View.INVISIBLE
        binding.referrerErrorState.visibility = View.VISIBLE
    }

    /**
     * Returns true for blocked addresses, which cancels the navigation in both
     * shouldOverrideUrlLoading overloads; safe addresses return false and load normally.
     */
    private fun handleNavigation(url: String): Boolean {
        val shouldBlock = !H5RouteResolver.isSafe(url)
        if (shouldBlock) {
            H5RouteResolver.logBlockedAddress("ReferrerCodeActivity.handleNavigation", url)
            ToastUtils.show(getString(R.string.web_address_blocked))
        }
        return shouldBlock
    }
}
