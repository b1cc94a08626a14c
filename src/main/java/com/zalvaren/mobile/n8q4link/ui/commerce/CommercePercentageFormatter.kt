/*
 * Builds a localized "N% off" label from a retained percentage; the percent instance multiplies by
 * 100 and shows no decimals, so retained 85 gives 0.15, shown in Locale.US as "15% off".
 */
package com.zalvaren.mobile.n8q4link.ui.commerce

import java.text.NumberFormat
import java.util.Locale

object CommercePercentageFormatter {
    fun formatOff(
        retainedPercentage: Number,
        locale: Locale,
        offLabel: String = "off",
    ): String {
        val percentage = NumberFormat.getPercentInstance(locale).apply {
            minimumFractionDigits = 0
            maximumFractionDigits = 0
        }
        val discount = 1.0 - retainedPercentage.toDouble().coerceIn(0.0, 100.0) / 100.0
        return "${percentage.format(discount)} $offLabel"
    }
}
