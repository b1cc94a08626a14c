/*
 * Checks the bound-devices screen opened from Me. A second device is registered for the account
 * directly on the server, so the list has a row other than this phone. This phone appears in its
 * own card with the account email, and the other device is the only list row. Unbinding it after
 * the confirm dialog empties the list, and the server's device list keeps only
 * OkhttpUtil.deviceID.
 */
package com.zalvaren.mobile.n8q4link.lines

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.zalvaren.mobile.n8q4link.AppHost
import com.zalvaren.mobile.n8q4link.R
import com.zalvaren.mobile.n8q4link.commerce.Shop
import com.zalvaren.mobile.n8q4link.net.OkhttpUtil
import com.zalvaren.mobile.n8q4link.ui.activity.MainActivity
import com.zalvaren.mobile.n8q4link.ui.activity.UnBindActivity
import com.zalvaren.mobile.n8q4link.ui.adapter.UnBindAdapter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The bound devices from Me; another device unbound, this one never offered. */
@RunWith(RobolectricTestRunner::class)
class DevicesTest {
    @Before
    fun setUp() = AppHost.pointAppAtBackend()

    @Test
    fun listsDevicesAndUnbindsAnotherOne() {
        val email = AppHost.newAccount()
        val main: MainActivity = AppHost.logIn(email)
        // Registered after login so it belongs to the logged-in account.
        Shop.call("POST", "client-device/add", "{\"deviceId\":\"other-phone\",\"deviceName\":\"Other phone\"}")
        main.findViewById<View>(R.id.me_devices).performClick()
        val devices: UnBindActivity = AppHost.followNext(main)!!
        val list = devices.findViewById<RecyclerView>(R.id.recyclerView)
        val adapter = list.adapter as UnBindAdapter
        // The adapter fills from a network call, so the test waits before reading rows.
        assertTrue(AppHost.waitUntil { adapter.data.isNotEmpty() })
        // this device sits in its own card, the other one in the list with an unbind button
        assertEquals(View.VISIBLE, devices.findViewById<View>(R.id.current_device_card).visibility)
        assertEquals(email, Shop.text(devices.window.decorView, R.id.current_account_value))
        val other = Shop.rows(list).single()
        assertEquals("Other phone", Shop.text(other, R.id.device_name))
        other.findViewById<View>(R.id.unbind).performClick()
        // Shop.confirm gives back the dialog's text, which must name the device being unbound.
        assertEquals("Unbind Other phone?", Shop.confirm(devices))
        assertTrue(AppHost.waitUntil { adapter.data.isEmpty() })
        // Read from the server, not the screen, to show the unbind reached the backend.
        val bound = Shop.call("GET", "client-device/user-id")
        assertFalse(bound.contains("other-phone"))
        assertTrue(bound.contains(OkhttpUtil.deviceID))
    }
}
