/*
 * Appends URL-encoded query parameters to an http or https base URL. It returns null when the base
 * is not absolute or has no host. Parameters join in the map's iteration order and go before any
 * fragment.
 */
package com.zalvaren.mobile.n8q4link.web

import java.net.URI
import java.net.URLEncoder
import java.nio.charset.StandardCharsets

object H5UrlBuilder {
    fun withQuery(baseUrl: String, params: Map<String, String>): String? {
        val uri = parseHttpUrl(baseUrl) ?: return null
        // With no parameters the URL is still returned in ASCII form.
        if (params.isEmpty()) return uri.toASCIIString()

        val query = params.entries.joinToString(separator = "&") { (key, value) ->
            "${encode(key)}=${encode(value)}"
        }

        val asciiUrl = uri.toASCIIString()
        val fragmentIndex = asciiUrl.indexOf('#')
        val beforeFragment = if (fragmentIndex >= 0) asciiUrl.substring(0, fragmentIndex) else asciiUrl
        val fragment = if (fragmentIndex >= 0) asciiUrl.substring(fragmentIndex) else ""
        val separator = if (uri.rawQuery == null) "?" else "&"

        return beforeFragment + separator + query + fragment
    }

    private fun parseHttpUrl(value: String): URI? {
        return try {
            URI(value.trim()).takeIf { uri ->
                uri.isAbsolute &&
                    !uri.host.isNullOrBlank() &&
                    (uri.scheme.equals("http", ignoreCase = true) ||
                        uri.scheme.equals("https", ignoreCase = true))
            }
        } catch (_: Throwable) {
            null
        }
    }

    private fun encode(value: String): String {
        // URLEncoder turns spaces into '+', so they are swapped for %20. A literal '+' is already
        // encoded as %2B and is left unchanged.
        return URLEncoder.encode(value, StandardCharsets.UTF_8.name()).replace("+", "%20")
    }
}
