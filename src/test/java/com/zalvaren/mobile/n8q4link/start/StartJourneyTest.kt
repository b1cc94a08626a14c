/*
 * Follows a first start from the launcher. SplashActivity chooses the server host, stores the page
 * addresses the server hands out, starts GuideActivity and finishes. Skipping the guide opens Main
 * with five tabs in a fixed order. While logged out, Nav opens in place, but Package and Me each
 * start LoginActivity with EXTRA_DESTINATION naming the tab, and the pager stays on Nav.
 */
package com.zalvaren.mobile.n8q4link.start

import android.app.Activity
import android.widget.TextView
import com.zalvaren.mobile.n8q4link.AppHost
import com.zalvaren.mobile.n8q4link.R
import com.zalvaren.mobile.n8q4link.ui.activity.GuideActivity
import com.zalvaren.mobile.n8q4link.ui.activity.LoginActivity
import com.zalvaren.mobile.n8q4link.ui.activity.MainActivity
import com.zalvaren.mobile.n8q4link.ui.activity.SplashActivity
import com.zalvaren.mobile.n8q4link.ui.navigation.MainTab
import com.zalvaren.mobile.n8q4link.utils.Task
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The launcher's Splash, the Guide on a first start, then Main with its five tabs. */
@RunWith(RobolectricTestRunner::class)
class StartJourneyTest {
    @Before
    fun setUp() = firstStart()

    @Test
    fun launcherLeadsThroughTheGuideToMainWhosePackageAndMeTabsAskForLogin() {
        val splash: Activity = AppHost.launchLauncher()
        assertTrue(splash is SplashActivity)
        var guide: Activity? = null
        // Splash starts the guide only after its work, so the test polls and captures the activity
        // inside the lambda.
        assertTrue(AppHost.waitUntil { guide = AppHost.followNext(splash); guide != null })
        assertTrue(guide is GuideActivity)
        assertTrue(splash.isFinishing)
        // the server host was chosen and the page URLs it hands out stored
        assertEquals("https://localhost", Task.engine().baseurl)
        assertEquals("https://localhost:8432/h5/help", Task.engine().helpPageUrl)

        // Skip leaves the guide without paging through it.
        guide!!.findViewById<TextView>(R.id.skipButton).performClick()
        val main: MainActivity = AppHost.followNext(guide!!)!!
        val tabs = main.mTabLayout
        assertEquals(
            listOf(R.string.home_shouye, R.string.home_daohang, R.string.home_buy, R.string.home_help, R.string.home_me)
                .map { main.getString(it) },
            (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.customView!!.findViewById<TextView>(R.id.name).text.toString() },
        )

        // logged out: Nav opens, Package and Me send to Login (with where to return) and Nav stays shown
        tabs.getTabAt(MainTab.NAV.ordinal)!!.view.performClick()
        assertEquals(MainTab.NAV.ordinal, main.mViewPager.currentItem)
        // Nav needs no login, so no activity is started.
        assertNull(shadowOf(main).nextStartedActivity)
        for ((tab, destination) in listOf(MainTab.PACKAGE to "PACKAGE", MainTab.ME to "ME")) {
            tabs.getTabAt(tab.ordinal)!!.view.performClick()
            // nextStartedActivity removes the intent from the queue, so each loop pass sees only
            // its own tab's login intent.
            val login = shadowOf(main).nextStartedActivity
            assertEquals(LoginActivity::class.java.name, login.component!!.className)
            // The destination strings are the tab enum names.
            assertEquals(destination, login.getStringExtra(LoginActivity.EXTRA_DESTINATION))
            assertEquals(MainTab.NAV.ordinal, main.mViewPager.currentItem)
        }
    }
}
