/*
 * Tracks the last resolved page URL and an error flag, and turns URL updates and retries into load
 * actions. The update and retry methods are synchronized, so calls from different threads see the
 * same state.
 */
package com.zalvaren.mobile.n8q4link.web

class WebPageLoadCoordinator {
    private var resolvedUrl: String? = null

    var hasError: Boolean = false
        private set

    @Synchronized
    fun onResolvedUrl(url: String?): WebPageLoadAction {
        if (url.isNullOrBlank()) {
            resolvedUrl = null
            hasError = true
            return WebPageLoadAction.ShowError
        }

        // Passing the current URL again does nothing, even after onMainFrameError. Recovery goes
        // through onRetry.
        if (url == resolvedUrl) return WebPageLoadAction.None

        resolvedUrl = url
        hasError = false
        return WebPageLoadAction.Load(url)
    }

    @Synchronized
    fun onMainFrameError() {
        hasError = true
    }

    @Synchronized
    fun onRetry(): WebPageLoadAction {
        // Retry needs a URL from an earlier onResolvedUrl call, and a blank URL clears it.
        val url = resolvedUrl ?: run {
            hasError = true
            return WebPageLoadAction.ShowError
        }

        hasError = false
        return WebPageLoadAction.Load(url)
    }
}
