/*
 * Opens the coupon list from Me on a new account and checks the counts in the available, used and
 * expired tabs. An expired coupon shows its stamp and does nothing on tap. Using the welcome
 * coupon returns to Main on the Package tab, and the coupon is preselected at checkout.
 */
package com.zalvaren.mobile.n8q4link.commerce

import android.view.View
import com.zalvaren.mobile.n8q4link.AppHost
import com.zalvaren.mobile.n8q4link.R
import com.zalvaren.mobile.n8q4link.ui.activity.CouponActivity
import com.zalvaren.mobile.n8q4link.ui.activity.MainActivity
import com.zalvaren.mobile.n8q4link.ui.navigation.MainTab
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The coupons from Me in their buckets; "use now" opens the Package tab and checkout applies it. */
@RunWith(RobolectricTestRunner::class)
class CouponsTest {
    /**
     * Points the app at the backend before the test.
     */
    @Before
    fun setUp() = AppHost.pointAppAtBackend()

    @Test
    fun bucketsAndUseNowPreselectsTheCouponAtCheckout() {
        val main: MainActivity = AppHost.logIn(AppHost.newAccount())
        main.findViewById<View>(R.id.me_coupon).performClick()
        val coupons: CouponActivity = AppHost.followNext(main)!!
        val screen = coupons.window.decorView
        val list = coupons.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.recyclerView)
        val available = Shop.rows(list, 2)
        // Each tab label carries its count.
        assertEquals(listOf("Available (2)", "Used (0)", "Expired (1)"),
            listOf(R.id.tv_pay, R.id.tv_un_pay, R.id.tv_cancel).map { Shop.text(screen, it) })

        coupons.findViewById<View>(R.id.tv_cancel).performClick()
        val expired = Shop.rows(list, 1)[0]
        assertEquals("Autumn 5 dollars off", Shop.text(expired, R.id.tv_type))
        // An expired coupon shows its stamp and has no action, and tapping it starts nothing.
        assertEquals(View.VISIBLE, expired.findViewById<View>(R.id.coupon_expired_stamp).visibility)
        assertEquals(View.GONE, expired.findViewById<View>(R.id.coupon_action).visibility)
        expired.performClick()
        assertEquals(null, shadowOf(coupons).nextStartedActivity)

        coupons.findViewById<View>(R.id.tv_pay).performClick()
        Shop.rows(list, 2).first { Shop.text(it, R.id.tv_type) == "Welcome 15% off" }.performClick()
        assertTrue(coupons.isFinishing)
        // "Use now" closes the list and reopens Main on the Package tab.
        val back: MainActivity = AppHost.followNext(coupons)!!
        assertEquals(MainTab.PACKAGE.ordinal, back.mViewPager.currentItem)
        val checkout = Shop.checkout(back, 2) // $14.99, 15% off
        val view = checkout.window.decorView
        // 1499 × 0.85 = 1274.15, shown as $12.74, and the discount is 14.99 − 12.74 = 2.25.
        assertTrue(AppHost.waitUntil { Shop.text(view, R.id.billing_total_money) == "$12.74" })
        assertEquals("-$2.25", Shop.text(view, R.id.discount_money))
    }
}
