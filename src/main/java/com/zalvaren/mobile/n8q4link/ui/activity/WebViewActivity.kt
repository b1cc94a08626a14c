/*
 * Hosts one web page chosen by the caller inside a restricted WebView. newIntent packs a title
 * resource, an H5Route name and a URL. initView rejects the page and finishes the activity unless
 * all three are valid and the URL passes H5RouteResolver.isSafe. The WebViewClient runs the same
 * check on every navigation. The mainFrameFailed flag links onReceivedError, onPageStarted and
 * onPageFinished, so a main-frame failure keeps the error panel up until the next load starts.
 */
package com.zalvaren.mobile.n8q4link.ui.activity

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.annotation.StringRes
import androidx.core.view.isVisible
import com.zalvaren.mobile.n8q4link.R
import com.zalvaren.mobile.n8q4link.databinding.ActivityWebViewBinding
import com.zalvaren.mobile.n8q4link.ui.auxiliary.AuxiliaryPagePolicy
import com.zalvaren.mobile.n8q4link.utils.ToastUtils
import com.zalvaren.mobile.n8q4link.web.H5Route
import com.zalvaren.mobile.n8q4link.web.H5RouteResolver
import com.zalvaren.mobile.n8q4link.web.WebViewSecurityPolicy

/**
 * Shared WebView container. The route supplied by the caller selects the DOM storage setting.
 */
class WebViewActivity : BaseActivity<ActivityWebViewBinding>() {

    companion object {
        private const val EXTRA_TITLE_RES = "title_res"
        private const val EXTRA_ROUTE = "h5_route"
        private const val EXTRA_URL = "url"

        /**
         * The route is stored by its enum name and parsed back with valueOf in initView.
         */
        fun newIntent(context: Context, @StringRes titleRes: Int, route: H5Route, url: String): Intent {
            return Intent(context, WebViewActivity::class.java)
                .putExtra(EXTRA_TITLE_RES, titleRes)
                .putExtra(EXTRA_ROUTE, route.name)
                .putExtra(EXTRA_URL, url)
        }
    }

    override var isNeedLogin = false
    /**
     * Set by showWebError and reset at each onPageStarted. onPageFinished still fires after a
     * failed load and must not hide the error panel.
     */
    private var mainFrameFailed = false

    override fun getLayout() = R.layout.activity_web_view

    override fun initData() = Unit

    override fun initView() {
        // An unknown route name makes valueOf throw, and runCatching turns that into null. A
        // missing title resolves to the default 0, so either case blocks the page.
        val route = intent.getStringExtra(EXTRA_ROUTE)
            ?.let { raw -> runCatching { H5Route.valueOf(raw) }.getOrNull() }
        val url = intent.getStringExtra(EXTRA_URL)
        val titleRes = intent.getIntExtra(EXTRA_TITLE_RES, 0)
        if (route == null || titleRes == 0 || !AuxiliaryPagePolicy.hasWebAddress(url) || !H5RouteResolver.isSafe(url)) {
            H5RouteResolver.logBlockedAddress("WebViewActivity.initView", url)
            ToastUtils.show(getString(R.string.web_address_blocked))
            finish()
            return
        }

        binding.titleBar.commTitle.setText(titleRes)
        configureWebView(binding.webView, route)
        binding.retryWeb.setOnClickListener {
            // A reload triggers onPageStarted, which clears the error state and shows the WebView
            // again.
            binding.webView.reload()
        }
        // The URL has already passed hasWebAddress and isSafe. requireNotNull throws only if it is
        // still null.
        binding.webView.loadUrl(requireNotNull(url))
    }

    private fun configureWebView(webView: WebView, route: H5Route) {
        // The shared policy is applied first, so the explicit values below win for any setting
        // they both touch.
        WebViewSecurityPolicy.apply(webView.settings)
        webView.settings.run {
            javaScriptEnabled = true
            useWideViewPort = true
            loadWithOverviewMode = true
            allowFileAccess = false
            allowContentAccess = false
            saveFormData = false
            // DOM storage follows the route: it is on only when that H5Route sets
            // domStorageRequired.
            domStorageEnabled = route.domStorageRequired
            layoutAlgorithm = WebSettings.LayoutAlgorithm.NORMAL
        }

        webView.webViewClient = object : WebViewClient() {
            override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
                mainFrameFailed = false
                binding.progressBar.isVisible = true
                binding.webErrorState.isVisible = false
                binding.webView.isVisible = true
                super.onPageStarted(view, url, favicon)
            }

            override fun onPageFinished(view: WebView, url: String) {
                binding.progressBar.isVisible = false
                // A main-frame error raised during this load leaves mainFrameFailed true, so the
                // error panel stays visible.
                if (!mainFrameFailed) {
                    binding.webErrorState.isVisible = false
                }
                super.onPageFinished(view, url)
            }

            // Returning true cancels the navigation and returning false lets the WebView load it.
            // That is why handleNavigation returns the negation of the safety check.
            override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
                return handleNavigation(request.url.toString())
            }

            @Suppress("OVERRIDE_DEPRECATION")
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                return handleNavigation(url)
            }

            override fun onReceivedError(
                view: WebView,
                request: WebResourceRequest,
                error: WebResourceError,
            ) {
                // Errors from subresources such as images or scripts are ignored. Only a failed
                // main-frame load replaces the page with the error panel.
                if (request.isForMainFrame) {
                    showWebError()
                }
                super.onReceivedError(view, request, error)
            }
        }
        webView.webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView, newProgress: Int) {
                binding.progressBar.progress = newProgress
                super.onProgressChanged(view, newProgress)
            }
        }
    }

    private fun showWebError() {
        mainFrameFailed = true
        binding.progressBar.isVisible = false
        // INVISIBLE rather than GONE keeps the WebView in the layout while the error panel covers
        // its place.
        binding.webView.visibility = View.INVISIBLE
        binding.webErrorState.isVisible = true
    }

    /**
     * Returns true, blocking the navigation, when the address is unsafe, and logs and toasts it.
     * Safe addresses return false and load in place.
     */
    private fun handleNavigation(rawUrl: String): Boolean {
        val safe = H5RouteResolver.isSafe(rawUrl)
        if (!safe) {
            H5RouteResolver.logBlockedAddress("WebViewActivity.handleNavigation", rawUrl)
            ToastUtils.show(getString(R.string.web_address_blocked))
        }
        return !safe
    }

    override fun onDestroy() {
        // Loading is stopped and both clients are detached before destroy, so late callbacks
        // cannot reach this activity's binding.
        binding.webView.run {
            stopLoading()
            webChromeClient = null
            webViewClient = WebViewClient()
            destroy()
        }
        super.onDestroy()
    }
}
