package com.zalvaren.mobile.n8q4link.utils

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.text.TextUtils

/**
 * MIUI detection and its own app permission editor.
 */
object MIUIUtils {
    private const val KEY_MIUI_VERSION_NAME = "ro.miui.ui.version.name"

    /**
     * MIUI sets its version name as a system property; other systems leave it empty.
     */
    fun isMIUI(): Boolean = !TextUtils.isEmpty(systemProperty(KEY_MIUI_VERSION_NAME))

    /**
     * Opens MIUI's permission editor for this app. Throws when the security centre has no such
     * screen, so the caller can fall back to the standard settings page.
     */
    fun openPermissionSettings(activity: Activity) {
        val intent = Intent("miui.intent.action.APP_PERM_EDITOR")
        intent.component = ComponentName(
            "com.miui.securitycenter",
            "com.miui.permcenter.permissions.PermissionsEditorActivity"
        )
        intent.putExtra("extra_pkgname", activity.packageName)
        activity.startActivity(intent)
    }

    private fun systemProperty(key: String): String? = try {
        Class.forName("android.os.SystemProperties")
            .getMethod("get", String::class.java)
            .invoke(null, key) as String?
    } catch (e: Exception) {
        null
    }
}
