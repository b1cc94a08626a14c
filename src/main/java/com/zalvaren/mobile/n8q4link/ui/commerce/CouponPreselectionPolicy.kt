package com.zalvaren.mobile.n8q4link.ui.commerce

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
