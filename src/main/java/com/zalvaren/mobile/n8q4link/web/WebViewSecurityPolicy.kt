/*
 * Stops WebViews from loading http content inside https pages.
 */
package com.zalvaren.mobile.n8q4link.web

import android.webkit.WebSettings

object WebViewSecurityPolicy {
    fun apply(settings: WebSettings) {
        settings.mixedContentMode = WebSettings.MIXED_CONTENT_NEVER_ALLOW
    }
}
