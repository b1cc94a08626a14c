/*
 * Parses server timestamp strings by trying several fixed patterns in order and keeping the first
 * one that consumes the whole trimmed string. It then renders the result as epoch millis, as a
 * fixed numeric layout, or as a locale-specific layout in a time zone the caller supplies. Every
 * public path goes through parseServerDate, and an empty or unparseable value yields null or the
 * caller's fallback.
 */
package com.zalvaren.mobile.n8q4link.ui.order

import java.text.ParsePosition
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

object OrderDateFormatter {
    private val chinaTimeZone = TimeZone.getTimeZone("Asia/Shanghai")

    /**
     * Patterns are tried from top to bottom. A value such as 2000-01-01T08:30:00+08:00 fails the
     * millisecond patterns because a partial match is rejected, so the second pattern parses it.
     * XXX takes +08:00 or Z, while Z takes +0800.
     */
    private val sourcePatterns = listOf(
        "yyyy-MM-dd'T'HH:mm:ss.SSSXXX",
        "yyyy-MM-dd'T'HH:mm:ssXXX",
        "yyyy-MM-dd'T'HH:mm:ss.SSSZ",
        "yyyy-MM-dd'T'HH:mm:ssZ",
        "yyyy-MM-dd HH:mm:ss",
    )

    @JvmStatic
    fun parseServerMillis(value: String?): Long? = parseServerDate(value.orEmpty().trim())?.time

    @JvmStatic
    fun formatServerDateTime(value: String?, targetTimeZone: TimeZone, fallback: String): String {
        val date = parseServerDate(value.orEmpty().trim()) ?: return fallback
        return SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).apply {
            isLenient = false
            timeZone = targetTimeZone
        }.format(date)
    }

    fun format(value: String?, locale: Locale, targetTimeZone: TimeZone, fallback: String): String {
        val rawValue = value.orEmpty().trim()
        if (rawValue.isEmpty()) return fallback
        val date = parseServerDate(rawValue) ?: return fallback
        // Only the language code picks the layout, so every zh or ar region shares one pattern.
        val pattern = when (locale.language.lowercase(Locale.ROOT)) {
            "zh" -> "yyyy年M月d日 HH:mm"
            "ar" -> "d MMM yyyy HH:mm"
            else -> "MMM d, yyyy HH:mm"
        }
        return SimpleDateFormat(pattern, locale).apply {
            isLenient = false
            timeZone = targetTimeZone
        }.format(date)
    }

    private fun parseServerDate(rawValue: String): Date? {
        if (rawValue.isEmpty()) return null
        for (pattern in sourcePatterns) {
            parse(rawValue, pattern)?.let { return it }
        }
        return null
    }

    private fun parse(rawValue: String, pattern: String): Date? {
        val formatter = SimpleDateFormat(pattern, Locale.US).apply {
            isLenient = false
            // Timestamps without an offset are China local time; the others default to UTC.
            timeZone = if (pattern == "yyyy-MM-dd HH:mm:ss") {
                chinaTimeZone
            } else {
                TimeZone.getTimeZone("UTC")
            }
        }
        val position = ParsePosition(0)
        val date = formatter.parse(rawValue, position)
        // Only accept a match that consumed the whole input.
        return if (date != null && position.index == rawValue.length) date else null
    }
}
