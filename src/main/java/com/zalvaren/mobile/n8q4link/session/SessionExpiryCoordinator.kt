/*
 * Runs the cleanup callback once per expiry: an atomic compare-and-set lets only the first caller
 * through, and later calls return false until reset.
 */
package com.zalvaren.mobile.n8q4link.session

import java.util.concurrent.atomic.AtomicBoolean

class SessionExpiryCoordinator(
    private val cleanup: () -> Unit
) {
    private val expired = AtomicBoolean(false)

    fun expireOnce(): Boolean {
        if (!expired.compareAndSet(false, true)) return false
        cleanup()
        return true
    }

    fun reset() {
        expired.set(false)
    }
}
