/*
 * Maps a version-check response to an AppUpdateResult: parses both version numbers, then checks
 * forced update, region block, being current and optional update in that order. An unparsable
 * version, minimum above latest, or an unusable upgrade link gives Invalid.
 */
package com.zalvaren.mobile.n8q4link.update

import com.zalvaren.mobile.n8q4link.bean.responseBean.UpDataApp
import java.net.URI

/** Decides which update result applies to a server response. */
object AppUpdatePolicy {
    fun evaluate(localVersionCode: Int, response: UpDataApp?): AppUpdateResult {
        val latest = response?.latestVersion?.trim()?.toIntOrNull() ?: return AppUpdateResult.Invalid
        val minimum = response.minimumVersion?.trim()?.toIntOrNull() ?: return AppUpdateResult.Invalid
        if (minimum > latest) return AppUpdateResult.Invalid
        // A required update wins over the region block, e.g. minimum 5 with local 4 gives
        // RequiredUpdate even in a blocked region.
        if (minimum > localVersionCode) {
            val url = normalizedHttpUrl(response.upgradeUrl) ?: return AppUpdateResult.Invalid
            return AppUpdateResult.RequiredUpdate(url)
        }
        if (response.blockedRegion) return AppUpdateResult.RegionBlocked
        if (latest <= localVersionCode) return AppUpdateResult.Latest
        val url = normalizedHttpUrl(response.upgradeUrl) ?: return AppUpdateResult.Invalid
        return AppUpdateResult.OptionalUpdate(url)
    }

    private fun normalizedHttpUrl(value: String?): String? {
        val url = value?.trim().orEmpty()
        if (url.isEmpty()) return null
        return runCatching {
            val uri = URI(url)
            val scheme = uri.scheme
            // Only http or https URLs with a host pass; parse errors become null via runCatching,
            // and the trimmed string is returned as is.
            if ((scheme.equals("http", ignoreCase = true) || scheme.equals("https", ignoreCase = true)) &&
                uri.host != null
            ) url else null
        }.getOrNull()
    }
}
