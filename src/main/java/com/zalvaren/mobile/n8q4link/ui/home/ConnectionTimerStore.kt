/*
 * Stores the connection start time as one long in a private shared-preferences file, and reads a
 * stored zero or negative value as no start time.
 */
package com.zalvaren.mobile.n8q4link.ui.home

import android.content.Context
import android.content.SharedPreferences

/**
 * Persists the connection start time in shared preferences.
 */
class ConnectionTimerStore(context: Context) : ConnectionStartStore {
    private val preferences: SharedPreferences =
        context.applicationContext.getSharedPreferences(
            PREFERENCES,
            Context.MODE_PRIVATE,
        )

    override fun read(): Long? {
        val value = preferences.getLong(KEY_STARTED_AT, 0L)
        // Because zero or a negative number reads as null, write(0) looks the same to callers of
        // read() as clear().
        return value.takeIf { it > 0L }
    }

    override fun write(value: Long) {
        preferences.edit().putLong(KEY_STARTED_AT, value).apply()
    }

    override fun clear() {
        preferences.edit().remove(KEY_STARTED_AT).apply()
    }

    companion object {
        private const val PREFERENCES = "zalvaren_connection_timer"
        private const val KEY_STARTED_AT = "started_at"
    }
}
