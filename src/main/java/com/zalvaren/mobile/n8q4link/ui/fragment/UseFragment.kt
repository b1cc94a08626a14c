/*
 * Shows a web page in a WebView with a progress bar. onViewCreated configures the WebView and
 * installs two clients. The WebViewClient can hand a navigation to another app through
 * openExternalNavigation, and it hides the bar when a page finishes. The WebChromeClient shows the
 * bar again and advances it. The address comes from Task.engine().linkPageUrl and is loaded only
 * if H5RouteResolver.isSafe accepts it; otherwise the block is logged and a toast is shown, and
 * the WebView stays empty.
 */
package com.zalvaren.mobile.n8q4link.ui.fragment

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ProgressBar

import com.zalvaren.mobile.n8q4link.R
import com.zalvaren.mobile.n8q4link.utils.Task
import com.zalvaren.mobile.n8q4link.utils.ToastUtils
import com.zalvaren.mobile.n8q4link.web.H5RouteResolver
import com.zalvaren.mobile.n8q4link.web.NavigationExternalUrlPolicy
import com.zalvaren.mobile.n8q4link.web.WebViewSecurityPolicy

class UseFragment : BaseFragment() {
    /**
     * Assigned in onViewCreated; both web clients reach it only through safe calls.
     */
    var progressBar: ProgressBar? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_home_use, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        progressBar = view.findViewById(R.id.progressBar)
        val webView = view.findViewById<WebView>(R.id.webView)
        val settings = webView.settings
        // The explicit settings below run after the policy, so their values win for any setting
        // that both of them touch.
        WebViewSecurityPolicy.apply(settings)
        settings.javaScriptEnabled = true
        settings.useWideViewPort = true
        settings.loadWithOverviewMode = true
        settings.allowFileAccess = false
        settings.saveFormData = false
        settings.domStorageEnabled = true
        settings.layoutAlgorithm = WebSettings.LayoutAlgorithm.NARROW_COLUMNS
        settings.layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN
        webView.webViewClient = object : WebViewClient() {
            // Returning true stops the WebView from loading the URL, and that happens only when
            // the URL was handed to another app.
            override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
                return openExternalNavigation(
                    request?.url?.toString(),
                    hasUserGesture = request?.hasGesture() == true,
                )
            }

            override fun shouldOverrideUrlLoading(view: WebView?, url: String): Boolean {
                // This older callback has no gesture flag. A hit-test type of UNKNOWN_TYPE counts
                // as no user gesture, and any other result, including a missing one, counts as a
                // gesture.
                val hasKnownNonClickSource = view?.hitTestResult?.type == WebView.HitTestResult.UNKNOWN_TYPE
                return openExternalNavigation(
                    url = url,
                    hasUserGesture = !hasKnownNonClickSource,
                )
            }

            override fun onPageFinished(view: WebView, url: String) {
                progressBar?.visibility = View.GONE
                super.onPageFinished(view, url)
            }
        }
        webView.webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView, newProgress: Int) {
                // A new load after onPageFinished hid the bar shows it again; a late final update
                // does not.
                if (newProgress < 100 && progressBar?.visibility == View.GONE) {
                    progressBar?.visibility = View.VISIBLE
                }
                progressBar?.progress = newProgress
                super.onProgressChanged(view, newProgress)
            }
        }
        webView.clearHistory()
        val pageUrl = Task.engine().linkPageUrl
        Log.e("urlurlurl", "pageUrl==" + pageUrl)
        if (H5RouteResolver.isSafe(pageUrl)) {
            webView.loadUrl(pageUrl)
        } else {
            H5RouteResolver.logBlockedAddress("UseFragment.onViewCreated", pageUrl)
            ToastUtils.show(getString(R.string.web_address_blocked))
        }
    }

    /**
     * Returns true only when the policy wants the URL opened outside and the activity start
     * succeeds; false lets the WebView load the URL itself.
     */
    private fun openExternalNavigation(url: String?, hasUserGesture: Boolean): Boolean {
        if (!NavigationExternalUrlPolicy.shouldOpenExternally(url, hasUserGesture)) {
            return false
        }
        // If startActivity throws, for example because no app handles the URI, the result is false
        // and the WebView loads the address in place.
        return runCatching {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
        }.isSuccess
    }
}
