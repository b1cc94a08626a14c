package com.zalvaren.mobile.n8q4link.database

import android.content.Context
import android.content.SharedPreferences
import com.google.gson.Gson
import com.zalvaren.mobile.n8q4link.Application
import java.io.File

/**
 * Profiles persisted in the shared preferences file "profiles", one JSON entry per profile under
 * "profile_<id>", plus the counters for profile ids and config file ids. Callable from any thread.
 */
object ProfileManager {
    private const val PROFILE_PREFIX = "profile_"
    private const val KEY_NEXT_ID = "next_profile_id"
    private const val KEY_NEXT_FILE_ID = "next_file_id"

    private val gson = Gson()
    private val preferences: SharedPreferences by lazy {
        Application.application.getSharedPreferences("profiles", Context.MODE_PRIVATE)
    }

    /** Ordered by userOrder. */
    @Synchronized
    fun list(): List<Profile> = preferences.all
        .filterKeys { it.startsWith(PROFILE_PREFIX) }
        .values
        .mapNotNull { (it as? String)?.let(::decode) }
        .sortedBy { it.userOrder }

    @Synchronized
    fun get(id: Long): Profile? = preferences.getString(PROFILE_PREFIX + id, null)?.let(::decode)

    /** Assigns the profile a new id, then stores it. */
    @Synchronized
    fun create(profile: Profile) {
        val id = preferences.getLong(KEY_NEXT_ID, 1L)
        profile.id = id
        preferences.edit()
            .putLong(KEY_NEXT_ID, id + 1)
            .putString(PROFILE_PREFIX + id, gson.toJson(profile))
            .commit()
    }

    /** Removes the profiles and their local config files. */
    @Synchronized
    fun delete(profiles: List<Profile>) {
        val editor = preferences.edit()
        for (profile in profiles) {
            editor.remove(PROFILE_PREFIX + profile.id)
            if (profile.typed.path.isNotEmpty()) File(profile.typed.path).delete()
        }
        editor.commit()
    }

    /** One past the highest order in use, so a new profile sorts last. */
    @Synchronized
    fun nextOrder(): Long = (list().maxOfOrNull { it.userOrder } ?: -1L) + 1L

    /** Never hands out the same file id twice, even after the profile using it is deleted. */
    @Synchronized
    fun nextFileID(): Long {
        val id = preferences.getLong(KEY_NEXT_FILE_ID, 1L)
        preferences.edit().putLong(KEY_NEXT_FILE_ID, id + 1).commit()
        return id
    }

    private fun decode(json: String): Profile? =
        try {
            gson.fromJson(json, Profile::class.java)
        } catch (_: Exception) {
            null
        }
}
