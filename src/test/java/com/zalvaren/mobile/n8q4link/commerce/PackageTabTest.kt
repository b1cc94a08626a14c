/*
 * Checks the Package tab of Main: the five packages the server sends, the support lines of the
 * selected package's tier, the agreement checkbox that gates the buy button, and the terms link
 * opening the web view. Before each test the app starts through the launcher, waits for Splash to
 * start its next screen, and asserts that the engine's service value is filled. The test then logs
 * in a new account and works only on the Buy fragment's view.
 */
package com.zalvaren.mobile.n8q4link.commerce

import android.app.Activity
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.zalvaren.mobile.n8q4link.AppHost
import com.zalvaren.mobile.n8q4link.R
import com.zalvaren.mobile.n8q4link.ui.activity.MainActivity
import com.zalvaren.mobile.n8q4link.ui.activity.WebViewActivity
import com.zalvaren.mobile.n8q4link.ui.navigation.MainTab
import com.zalvaren.mobile.n8q4link.utils.Task
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The Package tab lists the server's packages and the support info of a package's tier; the terms page opens. */
@RunWith(RobolectricTestRunner::class)
class PackageTabTest {
    @Before
    fun setUp() {
        // the launcher's Splash loads the page addresses before it leads on
        AppHost.pointAppAtBackend()
        val splash: Activity = AppHost.launchLauncher()
        // waitUntil returns false on timeout, so a Splash that never leads on fails here instead
        // of in a later step.
        assertTrue(AppHost.waitUntil { shadowOf(splash).nextStartedActivity != null })
        assertTrue(Task.engine().service.isNotEmpty())
    }

    @Test
    fun listsPackagesWithTheirSupportInfoAndOpensTheTerms() {
        val main: MainActivity = AppHost.logIn(AppHost.newAccount())
        // Tabs are picked by MainTab ordinal, so the enum's order must match the order of tabs in
        // the layout.
        main.mTabLayout.getTabAt(MainTab.PACKAGE.ordinal)!!.view.performClick()
        val view = main.buyFragment.requireView()
        // Waits until the adapter has exactly five items; the names must arrive in this order.
        val packages = Shop.rows(view.findViewById(R.id.recyclerView), 5)
        assertEquals(listOf("Weekly", "Monthly", "Monthly Premium", "Yearly Premium", "Dedicated Line"),
            packages.map { Shop.text(it, R.id.card_type) })
        // Index 2 is "Monthly Premium" in the list above.
        assertEquals("$14.99", Shop.text(packages[2], R.id.card_money))
        // the first package's tier until one is picked, then the picked one's
        val support = view.findViewById<RecyclerView>(R.id.support_recycler)
        // Each support row is itself a TextView, so text with id 0 reads the row view instead of a
        // child.
        assertEquals(listOf("Smart mode", "Standard lines", "Up to 5 devices"), Shop.rows(support, 3).map { Shop.text(it, 0) })
        val buy = view.findViewById<View>(R.id.buy_button)
        packages[2].performClick()
        assertEquals(listOf("Smart mode", "Global mode", "Standard and premium lines", "Up to 5 devices"),
            Shop.rows(support, 4).map { Shop.text(it, 0) })
        // Picking a package alone leaves buying disabled; only tapping the agreement enables it.
        assertFalse(buy.isEnabled)
        view.findViewById<View>(R.id.package_agreement).performClick()
        assertTrue(buy.isEnabled)

        view.findViewById<View>(R.id.package_terms).performClick()
        // nextStartedActivity takes the intent off the queue without launching it; launch then
        // starts it to check that the page does not finish at once.
        val terms = shadowOf(main).nextStartedActivity
        assertEquals(WebViewActivity::class.java.name, terms.component!!.className)
        assertEquals("https://localhost:8432/h5/terms", terms.getStringExtra("url"))
        val page: WebViewActivity = AppHost.launch(terms)
        assertFalse(page.isFinishing)
    }
}
