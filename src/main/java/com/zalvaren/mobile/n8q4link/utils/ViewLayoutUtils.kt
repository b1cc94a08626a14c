package com.zalvaren.mobile.n8q4link.utils

import android.graphics.Paint
import android.widget.TextView

object ViewLayoutUtils {
    /**
     * Strikes the text through, as for an original price, keeping the view's other paint flags.
     */
    fun setTextViewFlags(textView: TextView) {
        textView.paintFlags = textView.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG
    }
}
