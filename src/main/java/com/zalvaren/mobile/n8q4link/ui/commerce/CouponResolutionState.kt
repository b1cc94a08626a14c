/*
 * Coupon load gate: beginLoad clears it, completeLoad sets it, and failLoad sets it only without a
 * preselection.
 */
package com.zalvaren.mobile.n8q4link.ui.commerce

class CouponResolutionState(
    private val hasPreselection: Boolean,
) {
    var resolved: Boolean = false
        private set

    fun beginLoad() {
        resolved = false
    }

    fun completeLoad() {
        resolved = true
    }

    fun failLoad() {
        resolved = !hasPreselection
    }
}
