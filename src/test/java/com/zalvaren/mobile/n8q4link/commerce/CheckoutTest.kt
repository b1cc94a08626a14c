/*
 * Checkout tests reached from the Package tab, run against the backend. main() logs in a new
 * account, optionally with a membership, and waits for the pay type to be stored. started() polls
 * for and takes the next intent a screen started. The line and coupon pickers are launched as
 * separate activities, so their results are fed back into checkout by hand with receiveResult. The
 * first test pays inside the app; the second uses the external pay type and opens the browser.
 */
package com.zalvaren.mobile.n8q4link.commerce

import android.app.Activity
import android.content.Intent
import android.view.View
import android.webkit.WebView
import androidx.recyclerview.widget.RecyclerView
import com.zalvaren.mobile.n8q4link.AppHost
import com.zalvaren.mobile.n8q4link.R
import com.zalvaren.mobile.n8q4link.bean.responseBean.Coupon
import com.zalvaren.mobile.n8q4link.ui.activity.CouponActivity
import com.zalvaren.mobile.n8q4link.ui.activity.MainActivity
import com.zalvaren.mobile.n8q4link.ui.activity.SwichLineActivity
import com.zalvaren.mobile.n8q4link.ui.activity.WebViewOrderPayActivity
import com.zalvaren.mobile.n8q4link.utils.Task
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** Checkout from the Package tab: line picker, coupons, upgrade remainder, payment method, pay page. */
@RunWith(RobolectricTestRunner::class)
class CheckoutTest {
    /**
     * Points the app at the backend before each test.
     */
    @Before
    fun setUp() = AppHost.pointAppAtBackend()

    /**
     * Reads text from anywhere in the activity's window through the decor view.
     */
    private fun text(activity: Activity, id: Int) = Shop.text(activity.window.decorView, id)

    /** Logs a new account in (standard membership for [days], if any) and waits for Home to store the server's pay type. */
    private fun main(days: Int = 0): MainActivity {
        // A new account with no membership unless [days] is positive.
        val email = AppHost.newAccount()
        if (days > 0) AppHost.grantMembership(email, days, "1")
        val main: MainActivity = AppHost.logIn(email)
        // Polls until the engine has stored "h5pay_1" from the server, so checkout sees the pay
        // type when it opens.
        assertTrue(AppHost.waitUntil { Task.engine().payType == "h5pay_1" })
        return main
    }

    /**
     * Polls for the next started intent; reading it also takes it off the queue.
     */
    private fun started(activity: Activity): Intent {
        var next: Intent? = null
        assertTrue(AppHost.waitUntil { next = shadowOf(activity).nextStartedActivity; next != null })
        return next!!
    }

    @Test
    fun picksLineAndCouponAndOpensTheInAppPayPageForAnUnpaidBill() {
        val checkout = Shop.checkout(main(days = 2), 2) // Monthly Premium, $14.99, premium tier
        // Two coupons are on offer for this price.
        assertTrue(AppHost.waitUntil { text(checkout, R.id.tv_can_use_coupon) == "2 available" })
        // two days of the standard tier carry over
        assertTrue(AppHost.waitUntil { text(checkout, R.id.upgrade_hit).contains(Regex("(1 days 23|2 days 0) hours")) })
        assertTrue(AppHost.waitUntil { text(checkout, R.id.payment_channel_value) == "Online payment" })
        val submit = checkout.findViewById<View>(R.id.submit)
        assertTrue(submit.isEnabled)

        // the line picker lists the premium tier's lines and hands the chosen one back
        checkout.findViewById<View>(R.id.line_card).performClick()
        val pickLine = started(checkout)
        // The picker intent carries symbol "2".
        assertEquals("2", pickLine.getStringExtra("symbol"))
        // The picker is launched from a copy of checkout's intent.
        val picker: SwichLineActivity = AppHost.launch(Intent(pickLine))
        val groups = picker.findViewById<RecyclerView>(R.id.recyclerView)
        // Opens the second group, then picks the first line inside it.
        Shop.rows(groups, 2)[1].performClick() // Premium opens
        Shop.rows(Shop.rows(groups, 2)[1].findViewById(R.id.recyclerView), 2)[0].performClick()
        assertTrue(picker.isFinishing)
        // The picker answers with result code 100, which checkout accepts.
        assertEquals(100, shadowOf(picker).resultCode)
        // The result is delivered to checkout by hand, because the picker ran as a separate
        // activity.
        shadowOf(checkout).receiveResult(pickLine, 100, shadowOf(picker).resultIntent)
        assertEquals("Hong Kong-Hong Kong", text(checkout, R.id.line_name))

        // the coupon list for this price; the $2 coupon chosen
        checkout.findViewById<View>(R.id.coupon_card).performClick()
        val pickCoupon = started(checkout)
        val coupons: CouponActivity = AppHost.launch(Intent(pickCoupon))
        Shop.rows(coupons.findViewById(R.id.recyclerView), 2).first { Shop.text(it, R.id.tv_type) == "2 dollars off" }.performClick()
        assertEquals(Activity.RESULT_OK, shadowOf(coupons).resultCode)
        val coupon = shadowOf(coupons).resultIntent.getSerializableExtra("coupon") as Coupon
        shadowOf(checkout).receiveResult(pickCoupon, Activity.RESULT_OK, shadowOf(coupons).resultIntent)
        assertEquals("-$2.00", text(checkout, R.id.discount_money))
        // 14.99 minus the 2.00 coupon gives 12.99.
        assertEquals("$12.99", text(checkout, R.id.billing_total_money))

        submit.performClick()
        val pay = started(checkout)
        assertEquals(WebViewOrderPayActivity::class.java.name, pay.component!!.className)
        val url = pay.getStringExtra("url")!!
        // totalPrices is in cents (1299 for $12.99), regionConfigId 201 comes from the chosen
        // line, and couponId comes from the picked coupon.
        assertTrue(url, url.matches(Regex("https://localhost:8432/h5/pay\\?accessToken=[^&]+&totalPrices=1299&pricePackageId=3" +
            "&pricePackageNum=1&regionConfigId=201&couponId=${coupon.couponDTO!!.id}")))
        val page: WebViewOrderPayActivity = AppHost.launch(pay)
        // The pay page loads exactly the URL it was given.
        assertEquals(url, shadowOf(page.findViewById<WebView>(R.id.webView)).lastLoadedUrl)
    }

    @Test
    fun externalPayTypeOpensTheBrowserOnceALineIsChosen() {
        val main = main()
        // Switches the pay type to external after the wait for the server value inside main().
        Task.engine().setPayType("h5pay_2")
        val checkout = Shop.checkout(main, 0) // Weekly, $3.99
        // Only one coupon is on offer at the weekly price.
        assertTrue(AppHost.waitUntil { text(checkout, R.id.tv_can_use_coupon) == "1 available" })
        val submit = checkout.findViewById<View>(R.id.submit)
        assertTrue(AppHost.waitUntil { submit.isEnabled })

        // the $2 coupon needs $9.99: offered but refused for this order
        checkout.findViewById<View>(R.id.coupon_card).performClick()
        val coupons: CouponActivity = AppHost.launch(Intent(started(checkout)))
        val under = Shop.rows(coupons.findViewById(R.id.recyclerView), 2).first { Shop.text(it, R.id.tv_type) == "2 dollars off" }
        // The coupon's action is disabled, and tapping the row shows the minimum-order toast while
        // the list stays open.
        assertFalse(under.findViewById<View>(R.id.coupon_action).isEnabled)
        under.performClick()
        assertEquals("The order does not reach this coupon's minimum", ShadowToast.getTextOfLatestToast())
        assertFalse(coupons.isFinishing)

        // no line yet: nothing opens
        submit.performClick()
        assertEquals("Please choose a line", ShadowToast.getTextOfLatestToast())
        // With no line chosen the submit tap starts nothing.
        assertNull(shadowOf(checkout).nextStartedActivity)
        checkout.findViewById<View>(R.id.line_card).performClick()
        // A hand-built picker result with line id 101.
        shadowOf(checkout).receiveResult(started(checkout), 100, Intent().putExtra("id", "101").putExtra("line_name", "Japan-Tokyo"))
        submit.performClick()
        val browser = started(checkout)
        assertEquals(Intent.ACTION_VIEW, browser.action)
        // 399 cents, regionConfigId 101 from the chosen line, and an empty couponId because no
        // coupon was applied.
        assertTrue(browser.dataString!!.matches(Regex("https://localhost:8432/h5/pay-external\\?accessToken=[^&]+&totalPrices=399" +
            "&pricePackageId=1&pricePackageNum=1&regionConfigId=101&couponId=")))

    }
}
