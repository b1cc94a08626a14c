/*
 * Checks the Me tab for an account given 30 days of membership: email, premium title, coupon
 * count, remaining days and a visible deadline. It then checks that each entry starts its screen
 * and that the membership card moves Main to the Package tab. Each entry's intent is read with
 * peekNextStartedActivity, which leaves it on the queue, so followNext can then launch that same
 * intent.
 */
package com.zalvaren.mobile.n8q4link.info

import android.app.Activity
import android.view.View
import com.zalvaren.mobile.n8q4link.AppHost
import com.zalvaren.mobile.n8q4link.R
import com.zalvaren.mobile.n8q4link.ui.activity.AboutActivity
import com.zalvaren.mobile.n8q4link.ui.activity.CouponActivity
import com.zalvaren.mobile.n8q4link.ui.activity.HistoryOrderActivity
import com.zalvaren.mobile.n8q4link.ui.activity.LanguageActivity
import com.zalvaren.mobile.n8q4link.ui.activity.MainActivity
import com.zalvaren.mobile.n8q4link.ui.activity.MyAccountActivity
import com.zalvaren.mobile.n8q4link.ui.activity.MyMessageActivity
import com.zalvaren.mobile.n8q4link.ui.activity.ReferrerCodeActivity
import com.zalvaren.mobile.n8q4link.ui.activity.UnBindActivity
import com.zalvaren.mobile.n8q4link.ui.navigation.MainTab
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The Me tab shows the account as the server holds it and opens each of its entries. */
@RunWith(RobolectricTestRunner::class)
class MeTabTest {
    @Before
    fun setUp() = Info.startApp()

    @Test
    fun meShowsAccountMembershipAndCouponsAndOpensEachEntry() {
        val email = AppHost.newAccount()
        // Granted before logging in, so the membership is already on the server when Me loads.
        AppHost.grantMembership(email, days = 30)
        val main: MainActivity = AppHost.logIn(email)
        val me = Info.tab(main, MainTab.ME)
        // Both values are filled after the server answers, so they are polled together.
        assertTrue(AppHost.waitUntil {
            Info.text(me, R.id.me_coupon_count) == "2 coupons" && Info.text(me, R.id.me_remaining_value) == "30 days"
        })
        assertEquals(email, Info.text(me, R.id.me_email))
        assertEquals(main.getString(R.string.me_premium_member), Info.text(me, R.id.me_membership_title))
        assertEquals(View.VISIBLE, me.findViewById<View>(R.id.me_deadline).visibility)

        // Pairs each entry's view id with the activity class its tap must start; a new entry on Me
        // needs a pair here.
        val entries = listOf(
            R.id.me_about to AboutActivity::class.java, R.id.me_account to MyAccountActivity::class.java,
            R.id.me_coupon to CouponActivity::class.java, R.id.me_orders to HistoryOrderActivity::class.java,
            R.id.me_devices to UnBindActivity::class.java, R.id.me_messages to MyMessageActivity::class.java,
            R.id.me_language to LanguageActivity::class.java, R.id.me_invitation to ReferrerCodeActivity::class.java,
        )
        for ((id, screen) in entries) {
            me.findViewById<View>(id).performClick()
            val intent = shadowOf(main).peekNextStartedActivity()
            assertEquals(screen.name, intent.component!!.className)
            // opened from Me a coupon is used now, not picked for an order
            if (id == R.id.me_coupon) assertFalse(intent.getBooleanExtra("isClickItem", true))
            val opened: Activity = AppHost.followNext(main)!!
            // The class's simple name is the failure message, naming the screen that finished at
            // once.
            assertFalse(screen.simpleName, opened.isFinishing)
        }
        me.findViewById<View>(R.id.me_membership_card).performClick()
        // The card starts no activity; it moves the view pager to the Package page.
        assertEquals(MainTab.PACKAGE.ordinal, main.mViewPager.currentItem)
    }
}
