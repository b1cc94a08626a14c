/*
 * Adds a Context check that is true only when the given runtime permission is currently granted.
 */
package com.zalvaren.mobile.n8q4link.ktx

import android.content.Context
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat

fun Context.hasPermission(permission: String) =
    ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED
