/*
 * Pure money, status and coupon rules. Amounts pass through BigDecimal with HALF_UP rounding and
 * exact long or int conversion, which throws ArithmeticException on overflow; couponState builds
 * on canUseCoupon.
 */
package com.zalvaren.mobile.n8q4link.ui.commerce

import java.math.BigDecimal
import java.math.RoundingMode

object CommerceDisplayPolicy {
    /**
     * Rounds to a whole number, e.g. 12.5 becomes 13; the value's string form is parsed, so a
     * double's decimal text is used.
     */
    fun minorUnits(value: Number): Long =
        BigDecimal(value.toString()).setScale(0, RoundingMode.HALF_UP).longValueExact()

    /**
     * Null or unlisted status codes give null rather than a bucket.
     */
    fun orderBucket(status: String?): OrderBucket? = when (status) {
        "1", "3", "5" -> OrderBucket.UNPAID
        "2" -> OrderBucket.PAID
        "4" -> OrderBucket.CANCELLED
        else -> null
    }

    /**
     * Input is clamped to 0..100 first; retained 87.5 gives 12.5 off, rounded to 13.
     */
    fun percentageOff(retainedPercentage: Number): Int =
        BigDecimal.valueOf(
            100.0 - retainedPercentage.toDouble().coerceIn(0.0, 100.0),
        ).setScale(0, RoundingMode.HALF_UP).intValueExact()

    /**
     * Compared as doubles; the order must reach both the threshold and the discount amount.
     */
    fun canUseCoupon(orderMinor: Number, thresholdMinor: Number, discountMinor: Number): Boolean =
        orderMinor.toDouble() >= thresholdMinor.toDouble() &&
            orderMinor.toDouble() >= discountMinor.toDouble()

    fun discountedMinor(
        orderMinor: Number,
        type: String?,
        discountValue: Number,
    ): Long {
        val order = BigDecimal(orderMinor.toString())
        val value = BigDecimal(discountValue.toString())
        // Type "1" keeps a clamped percentage: 1999 at 85 is 1699.15, rounded to 1699. Type "2"
        // subtracts a fixed amount floored at zero, so 500 minus 800 gives 0. Other types return
        // the order rounded.
        return when (type) {
            "1" -> order
                .multiply(value.coerceIn(BigDecimal.ZERO, BigDecimal("100")))
                .divide(BigDecimal("100"), 0, RoundingMode.HALF_UP)
            "2" -> order.subtract(value).max(BigDecimal.ZERO).setScale(0, RoundingMode.HALF_UP)
            else -> order.setScale(0, RoundingMode.HALF_UP)
        }.longValueExact()
    }

    private fun BigDecimal.coerceIn(minimum: BigDecimal, maximum: BigDecimal): BigDecimal =
        max(minimum).min(maximum)

    fun couponState(
        usedFlag: String?,
        dueAt: Long,
        now: Long,
        orderMinor: Number?,
        thresholdMinor: Number,
        discountMinor: Number,
        selected: Boolean,
    ): CouponDisplayState = when {
        // Checks run in priority order, so used beats expired and expired beats unavailable; dueAt
        // equal to now still counts as valid, and a null order skips the amount check.
        usedFlag == "1" -> CouponDisplayState.USED
        dueAt < now -> CouponDisplayState.EXPIRED
        orderMinor != null && !canUseCoupon(orderMinor, thresholdMinor, discountMinor) ->
            CouponDisplayState.UNAVAILABLE
        selected -> CouponDisplayState.SELECTED
        else -> CouponDisplayState.AVAILABLE
    }
}
