/*
 * Adds the token, without any "Bearer " prefix, to the page URL as a token query parameter.
 */
package com.zalvaren.mobile.n8q4link.web

object HelpRoutePolicy {
    fun resolve(pageUrl: String, bearerToken: String): String? {
        val token = bearerToken.removePrefix("Bearer ").trim()
        return H5UrlBuilder.withQuery(pageUrl, mapOf("token" to token))
    }
}
