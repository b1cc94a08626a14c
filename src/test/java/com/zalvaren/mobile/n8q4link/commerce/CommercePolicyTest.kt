/*
 * Unit tests of the coupon and payment policy objects, with no screen. state and preselectable
 * fill in defaults (unused, due 1 ms after now, an order of 1499 and no threshold or discount),
 * and each test overrides only the value it is checking. The tests pin the boundaries: a threshold
 * equal to the order, a due time equal to now, and a discount larger than the order.
 */
package com.zalvaren.mobile.n8q4link.commerce

import com.zalvaren.mobile.n8q4link.ui.commerce.CommerceDisplayPolicy
import com.zalvaren.mobile.n8q4link.ui.commerce.CouponDisplayState
import com.zalvaren.mobile.n8q4link.ui.commerce.CouponPreselectionPolicy
import com.zalvaren.mobile.n8q4link.ui.commerce.CouponResolutionState
import com.zalvaren.mobile.n8q4link.ui.commerce.PaymentAvailability
import com.zalvaren.mobile.n8q4link.ui.commerce.PaymentAvailabilityPolicy
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The coupon and payment rules that checkout, the coupon list and its adapter decide by. */
@RunWith(RobolectricTestRunner::class)
class CommercePolicyTest {
    /**
     * A fixed clock, so due times are set relative to it.
     */
    private val now = 1_700_000_000_000L

    private fun state(used: String = "0", due: Long = now + 1, order: Long = 1499, threshold: Long = 0, discount: Long = 0) =
        CommerceDisplayPolicy.couponState(used, due, now, order, threshold, discount, false)

    private fun preselectable(used: String = "0", due: Long = now + 1, order: Long = 1499, threshold: Long = 0, discount: Long = 0) =
        CouponPreselectionPolicy.canSelect("7", "7", used, due, now, order, threshold, discount)

    @Test
    fun couponUnderItsThresholdIsRefused() {
        // An order equal to the threshold is allowed; one cent below it is refused.
        assertEquals(CouponDisplayState.UNAVAILABLE, state(order = 998, threshold = 999))
        assertEquals(CouponDisplayState.AVAILABLE, state(order = 999, threshold = 999))
        assertFalse(preselectable(order = 998, threshold = 999))
    }

    @Test
    fun expiredOrUsedCouponIsNeitherOfferedNorPreselected() {
        // A used coupon shows as USED even when it is past due.
        assertEquals(CouponDisplayState.USED, state(used = "1", due = now - 1))
        assertEquals(CouponDisplayState.EXPIRED, state(due = now - 1))
        // A due time equal to now still counts as available; only a due time before now means
        // expired.
        assertEquals(CouponDisplayState.AVAILABLE, state(due = now))
        assertFalse(preselectable(used = "1"))
        assertFalse(preselectable(due = now - 1))
        assertTrue(preselectable())
    }

    @Test
    fun discountLargerThanThePriceIsRefusedAndNeverPaysBelowZero() {
        assertEquals(CouponDisplayState.UNAVAILABLE, state(order = 150, discount = 200))
        assertFalse(preselectable(order = 150, discount = 200))
        // 150 minus 200 would be -50, which is clamped to 0. With type "1", 1499 at 85 gives 1499
        // × 85 / 100 = 1274.15, kept as 1274.
        assertEquals(0L, CommerceDisplayPolicy.discountedMinor(150, "2", 200))
        assertEquals(1274L, CommerceDisplayPolicy.discountedMinor(1499, "1", 85))
    }

    @Test
    fun noPaymentMethodWithoutAKnownPayTypeAndItsPageKeepsCheckoutShut() {
        // Only "h5pay_1" with a non-empty pay path gives in-app payment.
        assertEquals(PaymentAvailability.H5_IN_APP, PaymentAvailabilityPolicy.fromH5Config("h5pay_1", "8432/h5/pay", null))
        // An empty pay path leaves payment unavailable, even when a URL is supplied.
        assertEquals(PaymentAvailability.UNAVAILABLE, PaymentAvailabilityPolicy.fromH5Config("h5pay_1", "", "https://x.example/pay"))
        // "h5pay_2" with no URL is unavailable.
        assertEquals(PaymentAvailability.UNAVAILABLE, PaymentAvailabilityPolicy.fromH5Config("h5pay_2", "8432/h5/pay", null))
        // An unknown pay type is unavailable, even when both other values are given.
        assertEquals(PaymentAvailability.UNAVAILABLE, PaymentAvailabilityPolicy.fromH5Config("card", "8432/h5/pay", "https://x.example/pay"))
        // a coupon list that fails to load blocks checkout only when a coupon was to be preselected
        assertFalse(CouponResolutionState(hasPreselection = true).apply { failLoad() }.resolved)
        assertTrue(CouponResolutionState(hasPreselection = false).apply { failLoad() }.resolved)
    }
}
