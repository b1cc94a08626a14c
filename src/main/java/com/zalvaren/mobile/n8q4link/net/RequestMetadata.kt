/*
 * Sets headers on an OkHttp builder: Accept-Language always, from the chosen language, and
 * Authorization only when a non-blank value is given.
 */
package com.zalvaren.mobile.n8q4link.net

import com.zalvaren.mobile.n8q4link.i18n.AppLanguage
import okhttp3.Request

object RequestMetadata {
    @JvmStatic
    fun apply(
        builder: Request.Builder,
        authorization: String?,
        language: AppLanguage
    ): Request.Builder {
        builder.header("Accept-Language", language.acceptLanguage)
        if (!authorization.isNullOrBlank()) {
            builder.header("Authorization", authorization)
        }
        return builder
    }
}
