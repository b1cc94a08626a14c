/*
 * Drives NewChangeLineActivity for a member: two groups, Standard and Emergency, with the current
 * line's Standard group open on three lines. It covers search, the Recent tab before and after a
 * switch, switching Tokyo to Singapore, turning on the emergency line, and returning to the line
 * used before it. Each confirmed switch finishes the screen, so the test reopens it with open()
 * and reads the rows again, passing Shop.rows the count each step expects. Shop.currentLine()
 * gives the server's current line id after each switch: "102" for Singapore and "901" for the
 * emergency line.
 */
package com.zalvaren.mobile.n8q4link.lines

import android.content.Intent
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.zalvaren.mobile.n8q4link.AppHost
import com.zalvaren.mobile.n8q4link.R
import com.zalvaren.mobile.n8q4link.commerce.Shop
import com.zalvaren.mobile.n8q4link.ui.activity.MainActivity
import com.zalvaren.mobile.n8q4link.ui.activity.NewChangeLineActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The line screen: list, search, All and Recent, switching, and the emergency line on and off. */
@RunWith(RobolectricTestRunner::class)
class LineSwitchTest {
    @Before
    fun setUp() = AppHost.pointAppAtBackend()

    /**
     * A fresh screen each call; the earlier one has finished after a switch.
     */
    private fun open(): NewChangeLineActivity =
        AppHost.launch(Intent(RuntimeEnvironment.getApplication(), NewChangeLineActivity::class.java))

    private fun list(screen: NewChangeLineActivity) = screen.findViewById<RecyclerView>(R.id.recyclerView)

    /**
     * Each group row holds its own RecyclerView of lines.
     */
    private fun lines(group: View, count: Int) = Shop.rows(group.findViewById(R.id.recyclerView), count)

    @Test
    fun searchesSwitchesRemembersAndUsesTheEmergencyLine() {
        val email = AppHost.newAccount()
        AppHost.grantMembership(email, 30, "1")
        AppHost.logIn<MainActivity>(email)
        var screen = open()
        var groups = Shop.rows(list(screen), 2)
        assertEquals(listOf("Standard", "Emergency"), groups.map { Shop.text(it, R.id.textView23) })
        // the current line's group is open
        assertEquals(listOf("Japan-Tokyo", "Singapore-Singapore", "United States-Los Angeles"),
            lines(groups[0], 3).map { Shop.text(it, R.id.tv_name) })

        val search = screen.findViewById<EditText>(R.id.et_search)
        search.setText("singapore")
        // A match inside Standard still lists both groups.
        assertEquals(listOf("Standard", "Emergency"), Shop.rows(list(screen), 2).map { Shop.text(it, R.id.textView23) })
        search.setText("los angeles")
        // "los angeles" leaves only one group in the list.
        Shop.rows(list(screen), 1)
        // The search is cleared before switching tabs so no filter hides rows in Recent or All.
        search.setText("")
        screen.findViewById<View>(R.id.recently_used_tab).performClick()
        Shop.rows(list(screen), 0)
        // Nothing has been switched to yet, so Recent shows its empty-state message.
        assertEquals(screen.getString(R.string.no_recent_lines), Shop.text(screen.window.decorView, R.id.state_message))
        screen.findViewById<View>(R.id.all_locations_tab).performClick()
        groups = Shop.rows(list(screen), 2)

        // Index 1 of the three Standard lines listed above is Singapore-Singapore.
        lines(groups[0], 3)[1].performClick()
        assertEquals("Switch from Japan-Tokyo to Singapore-Singapore?", Shop.confirm(screen))
        // A second dialog follows the switch, and the screen finishes only after it is confirmed.
        Shop.confirm(screen)
        assertTrue(screen.isFinishing)
        assertEquals("102", Shop.currentLine())

        // Recent holds the line switched to
        screen = open()
        Shop.rows(list(screen), 2)
        screen.findViewById<View>(R.id.recently_used_tab).performClick()
        // Recent shows one group containing just the line switched to.
        assertEquals(listOf("Singapore-Singapore"), lines(Shop.rows(list(screen), 1)[0], 1).map { Shop.text(it, R.id.tv_name) })

        // the emergency line on, then back to the line before it
        screen.findViewById<View>(R.id.all_locations_tab).performClick()
        val emergency = Shop.rows(list(screen), 2)[1]
        // Tapping the Emergency group opens it so its single line can be tapped.
        emergency.performClick()
        lines(Shop.rows(list(screen), 2)[1], 1)[0].performClick()
        Shop.confirm(screen)
        // As with the standard switch, two dialogs are confirmed.
        Shop.confirm(screen)
        assertEquals("901", Shop.currentLine())
        screen = open()
        Shop.rows(list(screen), 2)
        // While the emergency line is in use, the screen shows the malfunction hint.
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.malfunction_hint).visibility)
        // tv_origin_line switches back to the line used before the emergency one, which is "102".
        screen.findViewById<View>(R.id.tv_origin_line).performClick()
        Shop.confirm(screen)
        assertTrue(screen.isFinishing)
        assertEquals("102", Shop.currentLine())
    }
}
