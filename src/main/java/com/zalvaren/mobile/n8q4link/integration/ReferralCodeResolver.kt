/*
 * Picks a referral code: trimmed user input wins, then the trimmed "referralCode" attribution
 * entry, then an empty string.
 */
package com.zalvaren.mobile.n8q4link.integration

object ReferralCodeResolver {
    private const val REFERRAL_CODE_KEY = "referralCode"

    fun resolve(currentInput: String, attributionData: Map<String, String>): String {
        val current = currentInput.trim()
        if (current.isNotEmpty()) {
            return current
        }

        return attributionData[REFERRAL_CODE_KEY]?.trim().orEmpty()
    }
}
