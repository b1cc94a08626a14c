/*
 * Opens Messages from Me while the server address names a host the certificate does not cover, and
 * checks the error text and retry button. It then points the app back at localhost and retries.
 * The list must become visible with rows, hide retry and the empty state, and hold the welcome
 * message with the account's email and the maintenance notice. The first row's action must switch
 * its text between 3 lines and no limit. The finally block restores the address so a failed
 * assertion does not leave later tests on the unreachable host.
 */
package com.zalvaren.mobile.n8q4link.info

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zalvaren.mobile.n8q4link.AppHost
import com.zalvaren.mobile.n8q4link.R
import com.zalvaren.mobile.n8q4link.ui.activity.MainActivity
import com.zalvaren.mobile.n8q4link.ui.activity.MyMessageActivity
import com.zalvaren.mobile.n8q4link.ui.navigation.MainTab
import com.zalvaren.mobile.n8q4link.utils.Commont
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The messages screen: the user's messages and notices, expand and collapse, the error state and retry. */
@RunWith(RobolectricTestRunner::class)
class MessagesTest {
    @Before
    fun setUp() = Info.startApp()

    @Test
    fun messagesListAndExpandAndRetryAfterAFailedLoad() {
        val email = AppHost.newAccount()
        val main: MainActivity = AppHost.logIn(email)
        val me = Info.tab(main, MainTab.ME)
        // the server can't be reached (no such host name on its certificate): the error takes the list's place
        Commont.initUrl("https://[::1]")
        try {
            me.findViewById<View>(R.id.me_messages).performClick()
            val messages: MyMessageActivity = AppHost.followNext(main)!!
            val screen = messages.window.decorView
            val retry = screen.findViewById<View>(R.id.message_retry)
            // The error appears after the failed request, so it is polled for.
            assertTrue(AppHost.waitUntil { retry.visibility == View.VISIBLE })
            // Only the fixed start of the error text is checked; the rest is not.
            assertTrue(Info.text(screen, R.id.empty_state).startsWith("Couldn't load messages: "))
            // Restored before retrying, so the retried load reaches the server.
            Commont.initUrl("https://localhost")
            retry.performClick()

            val list = screen.findViewById<RecyclerView>(R.id.recyclerView)
            // Any positive count passes; the exact number of messages is not checked.
            assertTrue(AppHost.waitUntil { list.visibility == View.VISIBLE && (list.adapter?.itemCount ?: 0) > 0 })
            assertEquals(View.GONE, retry.visibility)
            assertEquals(View.GONE, screen.findViewById<View>(R.id.empty_state).visibility)
            // Lets the RecyclerView lay out its rows; the !! below fails if any row has no view
            // holder.
            AppHost.advance(50)
            val rows = (0 until list.adapter!!.itemCount).map { list.findViewHolderForAdapterPosition(it)!!.itemView }
            val texts = rows.map { Info.text(it, R.id.message_type) to Info.text(it, R.id.message) }
            // texts.toString() as the message prints every row when the check fails.
            assertTrue(texts.toString(), ("Welcome" to "Your account $email is ready.") in texts)
            assertTrue(texts.toString(), texts.any { it.first == "Maintenance" && it.second.startsWith("Tokyo lines") })

            val row = rows[0]
            val action = row.findViewById<TextView>(R.id.message_action)
            assertEquals("View", action.text.toString())
            assertEquals(3, row.findViewById<TextView>(R.id.message).maxLines)
            action.performClick()
            AppHost.advance(50)
            // The row is looked up again after the tap, since the adapter may bind it to another
            // view.
            val expanded = list.findViewHolderForAdapterPosition(0)!!.itemView
            assertEquals("Collapse", Info.text(expanded, R.id.message_action))
            assertEquals(Int.MAX_VALUE, expanded.findViewById<TextView>(R.id.message).maxLines)
        } finally {
            Commont.initUrl("https://localhost")
        }
    }
}
