package com.zalvaren.mobile.n8q4link.auth

import kotlin.jvm.JvmStatic

/**
 * Sorts request URLs by suffix: responses from login and register carry a token, and only login is
 * flagged by requiresToken.
 */
object AuthenticationEndpointPolicy {
    @JvmStatic
    fun providesToken(url: String): Boolean =
        url.endsWith("user/login") || url.endsWith("user/register")

    @JvmStatic
    fun requiresToken(url: String): Boolean = url.endsWith("user/login")
}
