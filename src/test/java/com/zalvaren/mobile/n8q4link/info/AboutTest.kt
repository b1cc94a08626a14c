/*
 * Walks the About screen reached from Me: the version and official-site texts, the privacy and
 * terms pages in the web view, the official site handed to a chooser, and both answers of the
 * update check. The update button is tapped first with the backend's usual answer, expecting the
 * "latest" toast, then inside withUpdate("required"). withUpdate puts the usual answer back even
 * when an assertion inside it fails.
 */
package com.zalvaren.mobile.n8q4link.info

import android.content.Intent
import android.view.View
import com.zalvaren.mobile.n8q4link.AppHost
import com.zalvaren.mobile.n8q4link.R
import com.zalvaren.mobile.n8q4link.ui.activity.AboutActivity
import com.zalvaren.mobile.n8q4link.ui.activity.MainActivity
import com.zalvaren.mobile.n8q4link.ui.activity.WebViewActivity
import com.zalvaren.mobile.n8q4link.ui.navigation.MainTab
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** About: the version, the privacy and terms pages, the official site, the update check. */
@RunWith(RobolectricTestRunner::class)
class AboutTest {
    @Before
    fun setUp() = Info.startApp()

    @Test
    fun aboutShowsVersionOpensPagesAndSiteAndChecksForUpdates() {
        val main: MainActivity = AppHost.logIn(AppHost.newAccount())
        Info.tab(main, MainTab.ME).findViewById<View>(R.id.me_about).performClick()
        val about: AboutActivity = AppHost.followNext(main)!!
        val screen = about.window.decorView
        assertEquals("Version 1.0.0", Info.text(screen, R.id.app_version))
        assertEquals("https://localhost:8432/h5/official", Info.text(screen, R.id.official_url))

        // Each tap starts a new WebViewActivity from About; followNext launches it, and its
        // WebView's last loaded URL must be that page's address.
        for ((id, url) in listOf(R.id.about_privacy to "https://localhost:8432/h5/privacy", R.id.about_terms to "https://localhost:8432/h5/terms")) {
            screen.findViewById<View>(id).performClick()
            val page: WebViewActivity = AppHost.followNext(about)!!
            assertEquals(url, shadowOf(page.findViewById<android.webkit.WebView>(R.id.webView)).lastLoadedUrl)
        }

        // An app resolving the site address is registered before the tap, as on a phone; the tap
        // must then start a chooser whose wrapped intent carries that address.
        Info.browserFor("https://localhost:8432/h5/official")
        screen.findViewById<View>(R.id.about_official).performClick()
        val chooser = shadowOf(about).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // getParcelableExtra without a class argument is deprecated on newer API levels; the
        // suppression covers only that call.
        @Suppress("DEPRECATION")
        assertEquals("https://localhost:8432/h5/official", chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.dataString)

        screen.findViewById<View>(R.id.about_update).performClick()
        // The toast follows the check's server round trip, so it is polled for.
        assertTrue(AppHost.waitUntil { ShadowToast.getTextOfLatestToast() == about.getString(R.string.app_update_latest) })
        Info.withUpdate("required") {
            screen.findViewById<View>(R.id.about_update).performClick()
            // dialogSaying confirms any other dialog shown first; the required-update dialog has a
            // single button and cannot be cancelled.
            val update = Info.dialogSaying(about, about.getString(R.string.app_version_disabled))
            assertTrue(update.isOneButton)
            assertFalse(update.isCancelable)
        }
    }
}
