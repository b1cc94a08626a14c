/*
 * Turns integer minor-unit amounts into dollar strings, either whole or spread over a day count;
 * both paths end in formatUsd for locale grouping and exactly two decimals.
 */
package com.zalvaren.mobile.n8q4link.ui.packageinfo

import java.math.BigDecimal
import java.math.RoundingMode
import java.text.NumberFormat
import java.util.Locale

/**
 * Formats USD amounts given in minor units. This formatter owns both the "$"
 * symbol and two-decimal presentation.
 */
object UsdPriceFormatter {
    fun format(minorUnits: Number, locale: Locale): String {
        // Parsing the decimal string keeps the value exact, e.g. 1999 becomes 19.99.
        val amount = BigDecimal(minorUnits.toString()).movePointLeft(2)
        return formatUsd(amount, locale)
    }

    fun formatPerDay(minorUnits: Number, days: String?, locale: Locale): String {
        val divisor = days.orEmpty().trim().toBigDecimalOrNull()
        // A missing, non-numeric, zero or negative day count yields the zero price instead of
        // dividing.
        if (divisor == null || divisor <= BigDecimal.ZERO) return format(0, locale)
        // Divides to 8 places before shifting, e.g. 2999 over "30" gives 0.9996666667, shown as
        // $1.00 in a US locale.
        val amount = BigDecimal(minorUnits.toString())
            .divide(divisor, 8, RoundingMode.HALF_UP)
            .movePointLeft(2)
        return formatUsd(amount, locale)
    }

    private fun formatUsd(value: BigDecimal, locale: Locale): String {
        val numberFormat = NumberFormat.getNumberInstance(locale).apply {
            minimumFractionDigits = 2
            maximumFractionDigits = 2
        }
        return "$" + numberFormat.format(value)
    }
}
