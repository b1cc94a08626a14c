package com.zalvaren.mobile.n8q4link.bg

import com.zalvaren.mobile.n8q4link.database.Profile
import com.zalvaren.mobile.n8q4link.database.ProfileManager
import com.zalvaren.mobile.n8q4link.utils.HTTPClient
import io.nekohasekai.libbox.Libbox
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import java.io.File

/**
 * Keeps profiles that come from a URL up to date: each hour their configuration is fetched, checked
 * and written over the local file.
 */
class UpdateProfileWork {
    companion object {
        private const val UPDATE_INTERVAL_MILLIS = 60 * 60 * 1000L
        private var updater: Job? = null

        /**
         * Restarts the refresh for the current profiles. Profiles written from the server's config
         * have no URL, so for them nothing is scheduled.
         */
        @Synchronized
        fun reconfigureUpdater() {
            updater?.cancel()
            updater = null
            val remoteProfiles = ProfileManager.list().filter { it.typed.remoteURL.isNotEmpty() }
            if (remoteProfiles.isEmpty()) return
            updater = GlobalScope.launch(Dispatchers.IO) {
                while (isActive) {
                    delay(UPDATE_INTERVAL_MILLIS)
                    for (profile in remoteProfiles) {
                        try {
                            update(profile)
                        } catch (_: Exception) {
                            // Kept as it is; the next round tries again.
                        }
                    }
                }
            }
        }

        private fun update(profile: Profile) {
            val content = HTTPClient().use { it.getString(profile.typed.remoteURL) }
            Libbox.checkConfig(content)
            File(profile.typed.path).writeText(content)
        }
    }
}
