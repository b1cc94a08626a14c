/*
 * Decides whether a requested coupon id may be selected automatically. It is stricter than
 * couponState: the used flag must be exactly "0", so null fails, the ids must match and be
 * non-blank, and the expiry and amount rules must hold.
 */
package com.zalvaren.mobile.n8q4link.ui.commerce

const val EXTRA_PRESELECTED_COUPON_ID = "extra_preselected_coupon_id"
const val EXTRA_SELECTED_COUPON_ID = "extra_selected_coupon_id"

object CouponPreselectionPolicy {
    fun canSelect(
        requestedId: String?,
        candidateId: String?,
        usedFlag: String?,
        dueAt: Long,
        now: Long,
        orderMinor: Number,
        thresholdMinor: Number,
        discountMinor: Number,
    ): Boolean = !requestedId.isNullOrBlank() &&
        requestedId == candidateId &&
        usedFlag == "0" &&
        dueAt >= now &&
        CommerceDisplayPolicy.canUseCoupon(orderMinor, thresholdMinor, discountMinor)
}
