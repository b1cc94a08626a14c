/*
 * Notification permission is requested only on API 33 (TIRAMISU) or later, when it is not yet
 * granted and a connection was started.
 */
package com.zalvaren.mobile.n8q4link.permission

import android.os.Build

object NotificationPermissionPolicy {
    private const val NOTIFICATION_PERMISSION_API = Build.VERSION_CODES.TIRAMISU

    fun shouldRequest(
        api: Int,
        alreadyGranted: Boolean,
        connectionInitiated: Boolean
    ): Boolean = api >= NOTIFICATION_PERMISSION_API && !alreadyGranted && connectionInitiated
}
