package com.zalvaren.mobile.n8q4link.ui.home

import com.zalvaren.mobile.n8q4link.constant.Status

/**
 * Tracks how long the current connection has been up, based on a stored start time.
 */
class ConnectionTimerCoordinator(
    private val store: ConnectionStartStore,
    private val now: () -> Long = { System.currentTimeMillis() },
) {
    fun onStatus(status: Status) {
        when (status) {
            // Keeps an existing start time, so a repeated Started, or one after a restart, does
            // not reset the timer.
            Status.Started -> if (store.read() == null) store.write(now())
            Status.Stopped,
            -> store.clear()
            Status.Starting,
            Status.Stopping,
            -> Unit
        }
    }

    fun elapsedMillis(): Long {
        val start = store.read() ?: return 0L
        // Clamped so a clock moved backwards reads as zero, not negative.
        return (now() - start).coerceAtLeast(0L)
    }

    fun onConnectionFailed() {
        store.clear()
    }
}
