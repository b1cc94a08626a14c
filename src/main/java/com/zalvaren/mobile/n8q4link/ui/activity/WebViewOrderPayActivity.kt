/*
 * Shows a payment page in a WebView after checking the address passed in the intent, and hands
 * payment links to outside apps. initView rejects an unsafe address before any view work. It then
 * configures the settings and installs a WebViewClient that drives the progress bar and error
 * panel, plus a WebChromeClient that feeds progress, and only then loads the page. Both clients
 * share the flag mainFrameFailed: onPageStarted clears it, onReceivedError sets it for the main
 * frame, and onPageFinished and onProgressChanged read it so a failed load keeps the error panel
 * up. Each link the page follows goes through handleNavigation.
 */
package com.zalvaren.mobile.n8q4link.ui.activity

import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import com.zalvaren.mobile.n8q4link.R
import com.zalvaren.mobile.n8q4link.databinding.ActivityWebViewBinding
import com.zalvaren.mobile.n8q4link.utils.StringUtils
import com.zalvaren.mobile.n8q4link.utils.ToastUtils
import com.zalvaren.mobile.n8q4link.web.H5RouteResolver
import com.zalvaren.mobile.n8q4link.web.WebViewSecurityPolicy

class WebViewOrderPayActivity : BaseActivity<ActivityWebViewBinding>() {
    override var isNeedLogin: Boolean= false
    /**
     * True from a main-frame load error until the next onPageStarted; subframe or resource errors
     * never set it.
     */
    private var mainFrameFailed = false

    override fun getLayout(): Int= R.layout.activity_web_view

    override fun initData() {
    }

    override fun initView() {
        val title = intent.getStringExtra("title")
        val url = intent.getStringExtra("url")
        // The check runs before any view setup, so a blocked address only logs, shows a toast and
        // leaves the screen without configuring or loading the WebView.
        if (!H5RouteResolver.isSafe(url)) {
            H5RouteResolver.logBlockedAddress("WebViewOrderPayActivity.initView", url)
            ToastUtils.show(getString(R.string.web_address_blocked))
            finish()
            return
        }
        binding.titleBar.commTitle.text = StringUtils.isEmpty(title)
        val webview = findViewById<WebView>(R.id.webView)
        binding.retryWeb.setOnClickListener {
            webview.reload()
        }

        val mSettings: WebSettings = webview.settings
        // The shared policy is applied first, so the assignments below win wherever they touch the
        // same settings.
        WebViewSecurityPolicy.apply(mSettings)
        mSettings.javaScriptEnabled = true
        mSettings.useWideViewPort = true
        mSettings.loadWithOverviewMode = true
        mSettings.allowFileAccess = false
        mSettings.allowContentAccess = false
        mSettings.cacheMode = WebSettings.LOAD_NO_CACHE
        mSettings.domStorageEnabled = true
        mSettings.setGeolocationEnabled(false)
        webview.webViewClient = object : WebViewClient() {
            override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
                // Each new load, including a retry through reload, starts clean and shows the page
                // again.
                mainFrameFailed = false
                binding.webErrorState.visibility = View.GONE
                binding.webView.visibility = View.VISIBLE
                binding.progressBar.visibility = View.VISIBLE
                super.onPageStarted(view, url, favicon)
            }

            override fun onPageFinished(view: WebView, url: String) {
                binding.progressBar.visibility = View.GONE
                // Keeps the error panel visible when a main-frame error arrived before the load
                // finished.
                if (!mainFrameFailed) {
                    binding.webErrorState.visibility = View.GONE
                }
                super.onPageFinished(view, url)
            }

            // Returning true stops the WebView from loading the address itself; both overloads
            // share handleNavigation, so older and newer platforms follow the same rule.
            override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest): Boolean {
                return handleNavigation(request.url.toString())
            }

            @Suppress("DEPRECATION")
            override fun shouldOverrideUrlLoading(view: WebView?, url: String): Boolean {
                return handleNavigation(url)
            }

            override fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceError) {
                // Only main-frame failures swap the page for the error panel; INVISIBLE hides the
                // WebView but keeps its layout space.
                if (request.isForMainFrame) {
                    mainFrameFailed = true
                    binding.progressBar.visibility = View.GONE
                    binding.webView.visibility = View.INVISIBLE
                    binding.webErrorState.visibility = View.VISIBLE
                }
                super.onReceivedError(view, request, error)
            }
        }
        webview.setWebChromeClient(object : WebChromeClient() {
            override fun onProgressChanged(view: WebView, newProgress: Int) {
                // A late or final update does not bring back a bar that onPageFinished or an
                // error hid.
                if (newProgress < 100 && !mainFrameFailed && binding.progressBar.visibility == View.GONE) {
                    binding.progressBar.visibility = View.VISIBLE
                }
                binding.progressBar.progress = newProgress
                super.onProgressChanged(view, newProgress)
            }
        })

        // 获取网页数据
        webview.loadUrl(requireNotNull(url))
    }

    /**
     * Returns true when the WebView must not load url: for payment links, which are sent to
     * another app, and for unsafe addresses; safe ordinary addresses return false and load in
     * place. A payment link returns true even when no app can open it, so the page never navigates
     * to it and the user only sees a toast.
     */
    private fun handleNavigation(url: String): Boolean {
        if (H5RouteResolver.isExternalPaymentUrl(url)) {
            val paymentIntent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
            try {
                // resolveActivity is checked first so a missing handler gets its own message; the
                // catches still cover a launch that fails after resolution.
                if (paymentIntent.resolveActivity(packageManager) == null) {
                    ToastUtils.show(getString(R.string.payment_app_unavailable))
                } else {
                    startActivity(paymentIntent)
                }
            } catch (e: ActivityNotFoundException) {
                ToastUtils.show(getString(R.string.payment_app_launch_failed))
            } catch (e: SecurityException) {
                ToastUtils.show(getString(R.string.payment_app_launch_failed))
            }
            return true
        }
        val blocked = !H5RouteResolver.isSafe(url)
        if (blocked) {
            H5RouteResolver.logBlockedAddress("WebViewOrderPayActivity.handleNavigation", url)
            ToastUtils.show(getString(R.string.web_address_blocked))
        }
        return blocked
    }

    /**
     * The WebView is stopped, unhooked from both clients and destroyed before super.onDestroy, so
     * the old clients, which touch binding, get no further callbacks.
     */
    override fun onDestroy() {
        binding.webView.apply {
            stopLoading()
            setWebChromeClient(null)
            setWebViewClient(WebViewClient())
            destroy()
        }
        super.onDestroy()
    }
}
