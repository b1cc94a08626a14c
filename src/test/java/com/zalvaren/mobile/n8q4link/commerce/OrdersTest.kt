/*
 * Drives the order history opened from the Me tab, and one order's detail screen, against the
 * backend the app is pointed at. The test makes two orders through the pay page with the logged-in
 * token, has the backend mark one paid, and reads a trade number from the user's bills. It then
 * checks the row count of each filter tab and the empty state, and opens the paid row to compare
 * the detail screen with the server's values.
 */
package com.zalvaren.mobile.n8q4link.commerce

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.zalvaren.mobile.n8q4link.AppHost
import com.zalvaren.mobile.n8q4link.R
import com.zalvaren.mobile.n8q4link.ui.activity.HistoryOrderActivity
import com.zalvaren.mobile.n8q4link.ui.activity.MainActivity
import com.zalvaren.mobile.n8q4link.ui.activity.OrderDetailActivity
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The order history from Me with its filters, and an order's detail. */
@RunWith(RobolectricTestRunner::class)
class OrdersTest {
    @Before
    fun setUp() = AppHost.pointAppAtBackend()

    @Test
    fun filtersOrdersAndShowsThePaidOnesDetail() {
        val email = AppHost.newAccount()
        val main: MainActivity = AppHost.logIn(email)
        // two orders made through the pay page; the newer one marked paid by the test's own call
        repeat(2) {
            // Each pass fetches a fresh page token from the server and hands it to the pay page as
            // accessToken, so each request is made as the logged-in user.
            val token = Shop.field(Shop.call("GET", "user/token/h5"), "data")
            Shop.get("https://localhost:8432/h5/pay?accessToken=$token&totalPrices=999&pricePackageId=2&pricePackageNum=1&regionConfigId=101&couponId=")
        }
        AppHost.backendTestCall("bill-paid", "{\"email\":\"$email\"}")
        // field takes the first "tradeNo" in the bills body, so the later check on the detail
        // screen relies on that first bill being the paid one.
        val tradeNo = Shop.field(Shop.call("GET", "bills/user-id"), "tradeNo")

        main.findViewById<View>(R.id.me_orders).performClick()
        val orders: HistoryOrderActivity = AppHost.followNext(main)!!
        val list = orders.findViewById<RecyclerView>(R.id.recyclerView)
        // rows waits until the list holds exactly one row and fails with the real count otherwise;
        // the default filter must show the paid order alone.
        val paid = Shop.rows(list, 1)[0]
        assertEquals("$9.99", Shop.text(paid, R.id.tv_pay_price))
        assertEquals("Monthly", Shop.text(paid, R.id.tv_name))
        // The unpaid filter must also hold one row and the cancelled filter none, which makes the
        // empty-state view visible.
        orders.findViewById<View>(R.id.tv_un_pay).performClick()
        Shop.rows(list, 1)
        orders.findViewById<View>(R.id.tv_cancel).performClick()
        Shop.rows(list, 0)
        assertEquals(View.VISIBLE, orders.findViewById<View>(R.id.order_empty_state).visibility)

        // Back on the paid filter before tapping, so the detail opened is the paid order's.
        orders.findViewById<View>(R.id.tv_pay).performClick()
        Shop.rows(list, 1)[0].performClick()
        val detail: OrderDetailActivity = AppHost.followNext(orders)!!
        val view = detail.window.decorView
        // The detail must carry the trade number read from the server above, the same amount, the
        // paid status string and the payment channel string.
        assertEquals(tradeNo, Shop.text(view, R.id.order_number))
        assertEquals("$9.99", Shop.text(view, R.id.order_amount))
        assertEquals(detail.getString(R.string.order_paid), Shop.text(view, R.id.order_status))
        assertEquals(detail.getString(R.string.app_order_pay_ali_pay), Shop.text(view, R.id.payment_channel))
    }
}
