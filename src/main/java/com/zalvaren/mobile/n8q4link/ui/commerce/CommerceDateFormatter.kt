/*
 * Turns a timestamp string into a locale's medium-length date. Each pattern is tried in order with
 * a strict, fresh formatter in the caller's time zone; the first success is reformatted in that
 * zone, and input no pattern accepts comes back trimmed, with null becoming an empty string.
 */
package com.zalvaren.mobile.n8q4link.ui.commerce

import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

object CommerceDateFormatter {
    /**
     * The date-only pattern stays last because parse(String) accepts a matching prefix and would
     * otherwise drop the time part.
     */
    private val INPUT_PATTERNS = listOf(
        "yyyy-MM-dd HH:mm:ss",
        "yyyy-MM-dd'T'HH:mm:ss.SSSZ",
        "yyyy-MM-dd'T'HH:mm:ssZ",
        "yyyy-MM-dd",
    )

    fun format(value: String?, locale: Locale, timeZone: TimeZone = TimeZone.getDefault()): String {
        val input = value.orEmpty().trim()
        val date = parse(input, timeZone) ?: return input
        return DateFormat.getDateInstance(DateFormat.MEDIUM, locale).apply {
            this.timeZone = timeZone
        }.format(date)
    }

    private fun parse(value: String, timeZone: TimeZone): Date? = INPUT_PATTERNS.firstNotNullOfOrNull { pattern ->
        runCatching {
            SimpleDateFormat(pattern, Locale.US).apply {
                isLenient = false
                this.timeZone = timeZone
            }.parse(value)
        }.getOrNull()
    }
}
