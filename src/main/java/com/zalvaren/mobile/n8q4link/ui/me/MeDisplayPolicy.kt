package com.zalvaren.mobile.n8q4link.ui.me

object MeDisplayPolicy {
    fun accountState(loggedIn: Boolean, account: String?): MeAccountState = when {
        !loggedIn -> MeAccountState.LOGIN_REQUIRED
        account.isNullOrBlank() -> MeAccountState.ACCOUNT_UNAVAILABLE
        else -> MeAccountState.ACCOUNT
    }

    /**
     * Only the exact string "1" counts as premium; null, " 1" or "true" do not.
     */
    fun isPremium(serviceFlag: String?): Boolean = serviceFlag == "1"

    /** Free users never see a paid-plan countdown, even if an API returns a value. */
    fun deadline(serviceFlag: String?, serverDeadline: String?): String =
        if (isPremium(serviceFlag)) serverDeadline?.trim().orEmpty() else ""

    /**
     * Whole-day countdown: an expired deadline shows 0, and partial days round up.
     * A missing deadline has no value.
     */
    fun remainingDays(deadlineMillis: Long?, nowMillis: Long): Int? {
        val deadline = deadlineMillis ?: return null
        val remaining = deadline - nowMillis
        if (remaining <= 0L) return 0
        // Partial days round up: 1 ms left gives 1, and 25 hours give 2. Far deadlines are capped
        // at Int.MAX_VALUE.
        return ((remaining + DAY_MILLIS - 1L) / DAY_MILLIS).coerceAtMost(Int.MAX_VALUE.toLong()).toInt()
    }

    /**
     * Formats remaining time under 24 hours as e.g. 15min or 9h1min.
     * Returns null when the deadline is missing, passed, or one day or more away.
     */
    fun remainingUnderOneDay(deadlineMillis: Long?, nowMillis: Long): String? {
        val remaining = (deadlineMillis ?: return null) - nowMillis
        if (remaining <= 0L || remaining >= DAY_MILLIS) return null
        // Under a minute left still shows 1min; 9h1min comes from 541 minutes.
        val minutes = (remaining / MINUTE_MILLIS).coerceAtLeast(1L)
        val hours = minutes / 60L
        val minutePart = minutes % 60L
        return buildString {
            // Hours are left out below one hour, so 15 minutes shows as 15min.
            if (hours != 0L) append(hours).append('h')
            append(minutePart).append("min")
        }
    }

    private const val MINUTE_MILLIS = 60_000L
    private const val DAY_MILLIS = 24L * 60L * 60L * 1_000L
}
