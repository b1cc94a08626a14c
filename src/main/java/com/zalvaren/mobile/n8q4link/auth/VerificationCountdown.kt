package com.zalvaren.mobile.n8q4link.auth

/**
 * Counts down a resend delay by one for each tick call, starting from 60 by default. tick stops
 * lowering the value at zero, and canResend is true only at zero until reset.
 */
class VerificationCountdown(private val duration: Int = 60) {
    var remaining: Int = duration
        private set

    val canResend: Boolean
        get() = remaining == 0

    fun tick(): Int {
        if (remaining > 0) remaining -= 1
        return remaining
    }

    fun reset() {
        remaining = duration
    }
}
