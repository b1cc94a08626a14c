/*
 * Covers the update check started from Home under three backend answers, each set by
 * Info.withUpdate for the whole test and reset after. Optional: the offer and the maintenance
 * notice are queued and shown one at a time, and declining with the left button starts nothing.
 * Required: one button and back does not close it; confirming with no app for the download shows a
 * toast and a new dialog, and with a browser registered it starts a VIEW intent on the download
 * address. Blocked: one OK button that back does not close.
 */
package com.zalvaren.mobile.n8q4link.info

import android.content.Intent
import com.zalvaren.mobile.n8q4link.AppHost
import com.zalvaren.mobile.n8q4link.R
import com.zalvaren.mobile.n8q4link.ui.activity.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** The automatic update check from Home: an optional update, a required one, a blocked region. */
@RunWith(RobolectricTestRunner::class)
class UpdateTest {
    /**
     * The address the required update must open; a browser for it is registered only in the second
     * half of that test.
     */
    private val download = "https://localhost:8432/h5/download"

    @Before
    fun setUp() = Info.startApp()

    @Test
    fun optionalUpdateWaitsItsTurnBehindTheNoticeAndCanBeDeclined() = Info.withUpdate("optional") {
        val main: MainActivity = AppHost.logIn(AppHost.newAccount())
        val notice = "Tokyo lines get maintenance on Sunday 02:00-03:00; switch lines if yours is slow."
        val offer = main.getString(R.string.app_update_available)
        // both are queued, one shows at a time
        assertTrue(AppHost.waitUntil { Info.hint(main)?.content in listOf(notice, offer) })
        val first = Info.hint(main)!!
        // For one second the showing dialog must stay the same object, so the second one waits its
        // turn.
        assertFalse(AppHost.waitUntil(1_000) { Info.hint(main) != first })
        // dialogSaying confirms the notice if it is the one showing, so the offer is reached in
        // either order.
        val update = Info.dialogSaying(main, offer)
        assertFalse(update.isOneButton)
        assertTrue(update.isCancelable)
        Info.press(update, R.id.tv_left)
        // When the offer came first, the notice still follows the decline and is confirmed here.
        if (first == update) Info.dialogSaying(main, notice)
        // Null means declining started no activity.
        assertNull(shadowOf(main).nextStartedActivity)
    }

    @Test
    fun requiredUpdateCannotBeDismissedAndOpensTheDownload() = Info.withUpdate("required") {
        val main = Info.main()
        val required = main.getString(R.string.app_version_disabled)
        val update = Info.dialogSaying(main, required)
        assertTrue(update.isOneButton)
        // Back is pressed on the dialog itself, then the looper runs; the dialog must still show.
        update.requireDialog().onBackPressed()
        AppHost.advance(50)
        assertTrue(update.requireDialog().isShowing)
        // no app can open the download: it says so and the dialog comes back
        Info.confirm(update)
        assertTrue(AppHost.waitUntil { ShadowToast.getTextOfLatestToast() == main.getString(R.string.app_about_link_faile) }) // shown from a timer thread
        val again = Info.dialogSaying(main, required)
        // The dialog is a new instance, not the old one shown again.
        assertNotSame(update, again)
        // With a browser registered, the second confirm must start the VIEW intent instead of the
        // toast.
        Info.browserFor(download)
        Info.confirm(again)
        val opened = shadowOf(main).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, opened.action)
        assertEquals(download, opened.dataString)
    }

    @Test
    fun blockedRegionShowsANoticeThatCannotBeClosed() = Info.withUpdate("blocked") {
        val main = Info.main()
        val blocked = Info.dialogSaying(main, main.getString(R.string.region_unavailable_message))
        assertTrue(blocked.isOneButton)
        assertEquals(main.getString(R.string.ok), Info.text(blocked.requireView(), R.id.tv_confirm))
        // Back must not close this notice either, as with the required update.
        blocked.requireDialog().onBackPressed()
        AppHost.advance(50)
        assertTrue(blocked.requireDialog().isShowing)
        // (confirming ends the app's process, so the test stops here)
    }
}
