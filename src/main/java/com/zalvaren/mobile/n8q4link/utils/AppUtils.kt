package com.zalvaren.mobile.n8q4link.utils

import android.content.Context
import android.util.TypedValue

import com.zalvaren.mobile.n8q4link.Application

/**
 * Unit conversions and screen sizes in pixels.
 */
object AppUtils {
    /**
     * dp to px, rounded. For example 64 dp at density 3 gives 192.
     */
    fun dip2px(context: Context, dpValue: Int): Int =
        (dpValue * context.resources.displayMetrics.density + 0.5f).toInt()

    fun sp2px(context: Context, spValue: Int): Int =
        (TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_SP, spValue.toFloat(), context.resources.displayMetrics
        ) + 0.5f).toInt()

    /**
     * The screen width in px as the given context's resources see it.
     */
    fun getWidth(context: Context): Int = context.resources.displayMetrics.widthPixels

    fun getScreenWidth(): Int = Application.application.resources.displayMetrics.widthPixels

    fun getScreenHeight(): Int = Application.application.resources.displayMetrics.heightPixels
}
