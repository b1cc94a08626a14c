/*
 * Checks web addresses before use. isSafe accepts only absolute http or https URIs that have a
 * host. resolve looks a route up in a page map and drops addresses that fail that check.
 * isExternalPaymentUrl spots payment-app schemes, and blocked addresses can be logged under one
 * tag.
 */
package com.zalvaren.mobile.n8q4link.web

import android.util.Log
import java.net.URI

object H5RouteResolver {
    private const val BLOCKED_LOG_TAG = "WebAddressBlocked"
    private val externalPaymentSchemes = setOf("alipays", "weixin")

    fun logBlockedAddress(source: String, url: String?) {
        Log.e(BLOCKED_LOG_TAG, "source=$source url=$url")
    }

    fun isSafe(url: String?): Boolean {
        url ?: return false
        if (url.isBlank()) return false
        return try {
            val uri = URI(url.trim())
            uri.isAbsolute &&
                !uri.host.isNullOrBlank() &&
                (uri.scheme.equals("http", ignoreCase = true) ||
                    uri.scheme.equals("https", ignoreCase = true))
        } catch (_: Throwable) {
            false
        }
    }

    fun resolve(route: H5Route, pages: Map<H5Route, String>): String? {
        val resolved = pages[route] ?: return null
        // A missing route and a rejected address both give null, so callers cannot tell them
        // apart.
        return resolved.takeIf { isSafe(it) }
    }

    fun isExternalPaymentUrl(url: String?): Boolean {
        return try {
            URI(url.orEmpty()).scheme?.lowercase() in externalPaymentSchemes
        } catch (_: Throwable) {
            false
        }
    }
}
