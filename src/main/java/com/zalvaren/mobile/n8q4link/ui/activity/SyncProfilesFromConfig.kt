/*
 * Creates a profile from the given config content, then selects the first listed profile. With no
 * profiles, the current selection is left unchanged.
 */
package com.zalvaren.mobile.n8q4link.ui.activity

import com.zalvaren.mobile.n8q4link.database.ProfileManager
import com.zalvaren.mobile.n8q4link.database.Settings

internal suspend fun MainActivity.syncProfilesFromConfig(content: String) {
    createProfile0(content)
    val profiles = ProfileManager.list().toMutableList()
    if (profiles.isNotEmpty()) {
        Settings.selectedProfile = profiles[0].id
    }
}
