/*
 * Checks the notices Main shows as hint dialogs and the marquee text on Home, first for a guest
 * and then for a newly logged-in account. Info.dialogSaying confirms any other dialog that shows
 * before the wanted one, so the order of queued dialogs does not matter. Each notice is confirmed
 * so the next step starts with no dialog open.
 */
package com.zalvaren.mobile.n8q4link.info

import com.zalvaren.mobile.n8q4link.AppHost
import com.zalvaren.mobile.n8q4link.R
import com.zalvaren.mobile.n8q4link.ui.activity.MainActivity
import com.zalvaren.mobile.n8q4link.ui.navigation.MainTab
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The notices queued as dialogs on Main, and the Home marquee, for a guest and for a member. */
@RunWith(RobolectricTestRunner::class)
class AnnouncementsTest {
    @Before
    fun setUp() = Info.startApp()

    @Test
    fun guestAndLoggedInUserSeeTheirNoticeDialogAndMarquee() {
        val guest = Info.main()
        // Home's page comes from mFragmentList by its tab ordinal; its R.id.test view holds the
        // marquee text.
        val home = guest.mFragmentList[MainTab.HOME.ordinal].requireView()
        val welcome = Info.dialogSaying(guest, "Create an account to start your first connection.")
        assertEquals("Welcome", Info.text(welcome.requireView(), R.id.tv_title))
        // The marquee is filled after the server answers, so its text is polled for.
        assertTrue(AppHost.waitUntil { Info.text(home, R.id.test) == "Sign up today and get a 15% welcome coupon." })
        Info.confirm(welcome)

        val main: MainActivity = AppHost.logIn(AppHost.newAccount())
        val marquee = main.mFragmentList[MainTab.HOME.ordinal].requireView()
        val notice = Info.dialogSaying(main, "Tokyo lines get maintenance on Sunday 02:00-03:00; switch lines if yours is slow.")
        assertTrue(AppHost.waitUntil { Info.text(marquee, R.id.test) == "New premium line in Frankfurt is now available." })
        Info.confirm(notice)
        // the user's own messages (type 2) are not dialogs: nothing follows
        assertFalse(AppHost.waitUntil(1_000) { Info.hint(main) != null })
    }
}
