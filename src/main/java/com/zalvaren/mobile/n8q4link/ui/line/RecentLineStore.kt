/*
 * Persists a per-account list of recent line ids in private shared preferences, stored as one
 * separator-joined string under a hashed account key. read splits that string, drops blank entries
 * and keeps at most five; record rebuilds the list from read and writes it back.
 */
package com.zalvaren.mobile.n8q4link.ui.line

import android.content.Context
import java.security.MessageDigest

class RecentLineStore(context: Context) {
    private val preferences = context.applicationContext.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE)

    fun read(account: String): List<String> =
        preferences.getString(key(account), null)
            ?.split(SEPARATOR)
            ?.filter { it.isNotBlank() }
            ?.take(LIMIT)
            .orEmpty()

    fun record(account: String, lineId: String) {
        val next = RecentLineIds.record(read(account), lineId)
        // apply updates the in-memory preferences at once and writes to disk later, so a following
        // read sees the new list.
        preferences.edit().putString(key(account), next.joinToString(SEPARATOR)).apply()
    }

    // Preference key is the hex SHA-256 of the normalized account name.
    private fun key(account: String): String {
        val digest = MessageDigest.getInstance("SHA-256")
            .digest(account.trim().lowercase().toByteArray())
        return digest.joinToString(separator = "") { "%02x".format(it) }
    }

    companion object {
        private const val PREFERENCES = "zalvaren_recent_lines"
        private const val SEPARATOR = "\u001F"
        private const val LIMIT = 5
    }
}
