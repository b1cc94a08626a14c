/*
 * Maps login state, token validity, a service flag string and a deadline to banner text resources,
 * optional deadline text, and the forceAutomaticServer and stopVpn flags. A signed-out user, an
 * invalid token and a flag of "0" all set both flags to true. A flag of "1" sets both to false.
 */
package com.zalvaren.mobile.n8q4link.ui.home

import com.zalvaren.mobile.n8q4link.R

/** Membership banner state derived from the login state and the service flag. */
data class HomeMembershipState(
    val titleRes: Int?,
    val subtitleRes: Int?,
    val deadlineText: String?,
    val forceAutomaticServer: Boolean,
    val stopVpn: Boolean,
) {
    companion object {
        fun from(
            isLoggedIn: Boolean,
            tokenValid: Boolean,
            serviceFlag: String?,
            deadline: String?,
        ): HomeMembershipState =
            if (!isLoggedIn || !tokenValid) {
                guest()
            } else {
                when {
                    // Only the exact strings "1" and "0" match. A null, blank or any other flag
                    // falls to unavailable(), which sets every resource and text to null and both
                    // flags to false.
                    serviceFlag == "1" -> active(deadline)
                    serviceFlag == "0" -> expired()
                    else -> unavailable()
                }
            }

        private fun guest() =
            HomeMembershipState(
                titleRes = R.string.home_membership_sign_in,
                subtitleRes = R.string.home_membership_view_details,
                deadlineText = null,
                forceAutomaticServer = true,
                stopVpn = true,
            )

        /**
         * A null or blank deadline leaves out both the expires-on subtitle and the deadline text,
         * so the subtitle is set only when a date is present.
         */
        private fun active(deadline: String?) =
            HomeMembershipState(
                titleRes = R.string.home_membership_premium,
                subtitleRes = if (deadline.isNullOrBlank()) null else R.string.home_membership_expires_on,
                deadlineText = deadline?.takeIf { it.isNotBlank() },
                forceAutomaticServer = false,
                stopVpn = false,
            )

        private fun expired() =
            HomeMembershipState(
                titleRes = R.string.home_membership_expired_title,
                subtitleRes = R.string.home_membership_expired_subtitle,
                deadlineText = null,
                forceAutomaticServer = true,
                stopVpn = true,
            )

        private fun unavailable() =
            HomeMembershipState(null, null, null, false, false)
    }
}
