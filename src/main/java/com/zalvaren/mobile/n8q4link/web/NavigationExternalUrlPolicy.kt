/*
 * Opens a URL outside the app only after a user gesture, and only if it parses as an absolute URI
 * of any scheme.
 */
package com.zalvaren.mobile.n8q4link.web

import java.net.URI

object NavigationExternalUrlPolicy {
    fun shouldOpenExternally(url: String?, hasUserGesture: Boolean): Boolean {
        if (!hasUserGesture) return false

        return try {
            URI(url?.trim().orEmpty()).isAbsolute
        } catch (_: Throwable) {
            false
        }
    }
}
