/*
 * Success means the code string is exactly "200"; a null or blank message gives way to the
 * fallback.
 */
package com.zalvaren.mobile.n8q4link.net

object BusinessResponsePolicy {
    @JvmStatic
    fun isSuccess(code: String?): Boolean = code == "200"

    @JvmStatic
    fun messageOrFallback(message: String?, fallback: String): String {
        return message?.takeIf { it.isNotBlank() } ?: fallback
    }
}
