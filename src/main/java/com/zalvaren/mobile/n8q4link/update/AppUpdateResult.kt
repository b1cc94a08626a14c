/*
 * Closed set of update-check outcomes; only the two update variants carry a link, and Error an
 * optional message.
 */
package com.zalvaren.mobile.n8q4link.update

sealed class AppUpdateResult {
    object Latest : AppUpdateResult()
    data class OptionalUpdate(val upgradeUrl: String) : AppUpdateResult()
    data class RequiredUpdate(val upgradeUrl: String) : AppUpdateResult()
    object RegionBlocked : AppUpdateResult()
    object Invalid : AppUpdateResult()
    data class Error(val message: String? = null) : AppUpdateResult()
}
