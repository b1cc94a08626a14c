/*
 * Guards a connection attempt behind an optional notification permission prompt, so the connection
 * is started at most once. begin checks the host, then either continues at once or launches the
 * prompt and waits, and onPermissionResult resumes from that wait. A missing host leads to a state
 * that is reported once and that no call leaves. Every public method is synchronized over the
 * shared state.
 */
package com.zalvaren.mobile.n8q4link.permission

class NotificationPermissionConnectionCoordinator(
    private val hostAvailable: () -> Boolean,
    private val continuationAllowed: () -> Boolean = { true },
    private val launchPermission: () -> Unit,
    private val continueConnection: () -> Unit,
    private val onHostUnavailable: () -> Unit
) {
    private enum class State {
        IDLE,
        WAITING_PERMISSION,
        CONTINUED,
        HOST_UNAVAILABLE
    }

    private var state = State.IDLE

    @Synchronized
    fun begin(shouldRequestPermission: Boolean): Boolean {
        return when (state) {
            State.IDLE -> {
                if (!hostAvailable()) {
                    reportHostUnavailable()
                } else if (!shouldRequestPermission) {
                    continueOnce()
                } else {
                    state = State.WAITING_PERMISSION
                    try {
                        launchPermission()
                        true
                    } catch (_: Exception) {
                        state = State.IDLE
                        continueOnce()
                    }
                }
            }
            State.WAITING_PERMISSION -> true
            State.CONTINUED -> true
            State.HOST_UNAVAILABLE -> false
        }
    }

    @Synchronized
    fun onPermissionResult(): Boolean {
        if (state != State.WAITING_PERMISSION) return false
        state = State.IDLE
        continueOnce()
        return true
    }

    @Synchronized
    fun isWaiting(): Boolean = state == State.WAITING_PERMISSION

    private fun continueOnce(): Boolean {
        if (state == State.CONTINUED) return true
        // When continuation is not allowed, the state still becomes CONTINUED so that later calls
        // stop here, but no connection is started.
        if (!continuationAllowed()) {
            state = State.CONTINUED
            return true
        }
        // The host is checked again because it may have become unavailable while the prompt was
        // open.
        if (!hostAvailable()) {
            return reportHostUnavailable()
        }
        state = State.CONTINUED
        continueConnection()
        return true
    }

    private fun reportHostUnavailable(): Boolean {
        if (state != State.HOST_UNAVAILABLE) {
            state = State.HOST_UNAVAILABLE
            onHostUnavailable()
        }
        return false
    }
}
