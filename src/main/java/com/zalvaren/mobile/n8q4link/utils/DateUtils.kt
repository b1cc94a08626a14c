/*
 * Keeps one shared, mutable formatter for timestamps in the "yyyy-MM-dd HH:mm:ss" pattern.
 */
package com.zalvaren.mobile.n8q4link.utils

import android.annotation.SuppressLint
import java.text.SimpleDateFormat

object DateUtils {
    @SuppressLint("SimpleDateFormat")
    var sdf: SimpleDateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
}
