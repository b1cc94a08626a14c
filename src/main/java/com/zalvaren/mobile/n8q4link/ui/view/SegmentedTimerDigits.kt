/*
 * Normalizes text to six digits: keeps digits only, cuts extras, left-pads zeros, so "1:05" gives
 * "000105".
 */
package com.zalvaren.mobile.n8q4link.ui.view

object SegmentedTimerDigits {
    private const val DIGIT_COUNT = 6

    fun from(text: CharSequence?): String =
        text.orEmpty()
            .filter(Char::isDigit)
            .take(DIGIT_COUNT)
            .padStart(DIGIT_COUNT, '0')
}

private fun CharSequence?.orEmpty(): String = this?.toString() ?: ""
