/*
 * Maps a locale or language tag onto one of three app languages, each holding a locale tag and an
 * accept-language tag.
 */
package com.zalvaren.mobile.n8q4link.i18n

import java.util.Locale

enum class AppLanguage(
    val languageTag: String,
    val acceptLanguage: String,
) {
    ENGLISH("en", "en"),
    CHINESE("zh-CN", "zh-CN"),
    ARABIC("ar", "ar"),
    ;

    companion object {
        fun fromSystem(): AppLanguage = from(Locale.getDefault())

        fun from(locale: Locale?): AppLanguage = fromLanguageTag(locale?.language)

        /**
         * Only the primary subtag counts, case-insensitively: " ZH-hk " trims to "ZH-hk", cuts to
         * "ZH" and lowercases to "zh", giving CHINESE; null, blank or unknown tags such as "fr"
         * give ENGLISH.
         */
        fun fromLanguageTag(tag: String?): AppLanguage =
            when (tag?.trim()?.substringBefore('-')?.substringBefore('_')?.lowercase(Locale.ROOT)) {
                "zh" -> CHINESE
                "ar" -> ARABIC
                else -> ENGLISH
            }
    }
}
