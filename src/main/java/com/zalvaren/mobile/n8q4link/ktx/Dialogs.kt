/*
 * Builds Material error dialogs that share one error title and an OK button that only dismisses.
 * The Throwable form turns the exception into text and reuses the String form.
 */
package com.zalvaren.mobile.n8q4link.ktx

import android.content.Context
import androidx.annotation.StringRes
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.zalvaren.mobile.n8q4link.R

/**
 * Returns the builder without showing it, so callers can add options before calling show().
 */
fun Context.errorDialogBuilder(@StringRes messageId: Int): MaterialAlertDialogBuilder {
    return MaterialAlertDialogBuilder(this)
        .setTitle(R.string.error_title)
        .setMessage(messageId)
        .setPositiveButton(android.R.string.ok, null)
}

fun Context.errorDialogBuilder(message: String): MaterialAlertDialogBuilder {
    return MaterialAlertDialogBuilder(this)
        .setTitle(R.string.error_title)
        .setMessage(message)
        .setPositiveButton(android.R.string.ok, null)
}

fun Context.errorDialogBuilder(exception: Throwable): MaterialAlertDialogBuilder {
    // localizedMessage can be null, as for a bare RuntimeException(), so toString() still supplies
    // the class name.
    return errorDialogBuilder(
        exception.localizedMessage ?: exception.toString(),
    )
}
