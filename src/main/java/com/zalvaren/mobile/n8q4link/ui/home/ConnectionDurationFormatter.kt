/*
 * Formats a duration as zero-padded hours:minutes:seconds, treating negatives as zero; for
 * example, 3,725,000 ms gives 01:02:05.
 */
package com.zalvaren.mobile.n8q4link.ui.home

import java.util.Locale

object ConnectionDurationFormatter {
    fun format(durationMillis: Long): String {
        val totalSeconds = durationMillis.coerceAtLeast(0L) / 1000
        val hours = totalSeconds / 3600
        val minutes = (totalSeconds % 3600) / 60
        val seconds = totalSeconds % 60
        return String.format(Locale.ROOT, "%02d:%02d:%02d", hours, minutes, seconds)
    }
}
