package com.zalvaren.mobile.n8q4link.database

import android.app.Service
import android.content.Context
import android.content.SharedPreferences
import com.zalvaren.mobile.n8q4link.Application
import com.zalvaren.mobile.n8q4link.bg.VPNService
import com.zalvaren.mobile.n8q4link.ktx.PreferenceProxy

/**
 * Service settings, persisted in the shared preferences file "settings".
 */
object Settings {
    const val SERVICE_MODE_VPN = "vpn"

    private val preferences: SharedPreferences by lazy {
        Application.application.getSharedPreferences("settings", Context.MODE_PRIVATE)
    }

    /** Id of the profile the service runs; -1 when none was chosen. */
    var selectedProfile by PreferenceProxy(
        "selected_profile",
        { -1L },
        { key, default -> preferences.getLong(key, default) },
        { key, value -> preferences.edit().putLong(key, value).apply() },
    )

    var serviceMode by PreferenceProxy(
        "service_mode",
        { SERVICE_MODE_VPN },
        { key, default -> preferences.getString(key, default) ?: default },
        { key, value -> preferences.edit().putString(key, value).apply() },
    )

    fun setDynamicNotification(enabled: Boolean) {
        preferences.edit().putBoolean("dynamic_notification", enabled).apply()
    }

    fun setCheckUpdateEnabled(enabled: Boolean) {
        preferences.edit().putBoolean("check_update_enabled", enabled).apply()
    }

    /**
     * Every profile runs in the VPN service, the only service there is, so the mode is always
     * "vpn". Returns true when the stored mode had to change.
     */
    fun rebuildServiceMode(): Boolean {
        if (serviceMode == SERVICE_MODE_VPN) return false
        serviceMode = SERVICE_MODE_VPN
        return true
    }

    /** The service that runs the current mode. */
    fun serviceClass(): Class<out Service> = VPNService::class.java
}
