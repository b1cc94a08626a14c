/*
 * Holds string helpers: null-tolerant conversions, a countdown formatter and builders for
 * spannable text. Failed parses become 0 rather than throwing.
 */
package com.zalvaren.mobile.n8q4link.utils

import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.text.style.UnderlineSpan

import com.zalvaren.mobile.n8q4link.R

object StringUtils {
    /**
     * Returns the string itself, or "" when it is null or empty.
     */
    fun isEmpty(str: String?): String {
        return str?.let {
            if (!TextUtils.isEmpty(str)) {
                it
            } else {
                ""
            }
        } ?: ""

    }

    /**
     * Returns 0 for null or unparsable text, so "12a" gives 0.
     */
    @JvmStatic
    fun str2int(num: String?): Int {
        return num?.let {
            num.toIntOrNull() ?: 0
        } ?: 0
    }


    @JvmStatic
    fun str2Float(num: String?): Float {
        // Returns 0.0f for null or unparsable text.
        return num?.let {
            num.toFloatOrNull() ?: 0.0f
        } ?: 0.0f
    }

    /**
     * 倒计时格式转换：计算距目标时间戳(毫秒)的剩余天、小时、分钟
     */
    @JvmStatic
    fun secondToTime(targetMillis: Long): String {
        // Whole seconds left until targetMillis. Example: 90061 seconds gives day 1, then
        // remainder 3661 gives hour 1, then remainder 61 gives minute 1. If the target has passed,
        // the value is negative, so day and hour are not positive and only a minute part, possibly
        // negative, is shown.
        var second = (targetMillis - System.currentTimeMillis()) / 1000
        var minute: Long = 0
        var hour: Long = 0
        var day: Long = 0

        day = second / (24 * 60 * 60)

        //计算剩余时间
        second %= (24 * 60 * 60) //计算完天数后剩余秒数
        hour = second / (60 * 60) //计算小时数
        second %= (60 * 60) //计算完小时后剩余秒数
        minute = second / 60
        second %= 60

        val parts = arrayListOf<String>()

        if (day > 0) {
            parts.add(LanguageUtils.getLanguageString(R.string.duration_days_short, day))
        }

        // Hours appear whenever days do, even at zero, so 1 day 0 hours still lists both.
        if (hour > 0 || day > 0) {
            parts.add(LanguageUtils.getLanguageString(R.string.duration_hours_short, hour))
        }

        // Minutes are always shown, so under a minute left gives 0 minutes.
        parts.add(LanguageUtils.getLanguageString(R.string.duration_minutes_short, minute))

        return parts.joinToString(" ")
    }

    fun setSpanColor(str: String, start: Int, end: Int, color: Int): SpannableString {
        val ss = SpannableString(str)
        // start and end must lie within str, or setSpan throws. Text inserted at start takes the
        // colour.
        ss.setSpan(ForegroundColorSpan(color), start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        return ss
    }

    fun setSpanTextSize(str: String?, start: Int, end: Int, textSize: Int): SpannableString {
        val ss = SpannableString(str)
        ss.setSpan(AbsoluteSizeSpan(textSize), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        return ss
    }

    fun setSpanColorAndUnLine(
        str: String?,
        start: Int,
        end: Int,
        color: Int,
        startUnderline: Int,
        endUnderline: Int
    ): SpannableString {
        val ss = SpannableString(str)
        ss.setSpan(ForegroundColorSpan(color), start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        // The colour and underline ranges are separate and may differ.
        ss.setSpan(UnderlineSpan(), startUnderline, endUnderline, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        return ss
    }
}
