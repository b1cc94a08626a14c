/*
 * Walks GuideActivity's three pages, checking each page's title and that continueButton shows only
 * on the last page. Clicking it finishes the guide and opens Main. A second start from the
 * launcher then goes from splash straight to Main, which shows the guide's completion is stored.
 * firstStart runs before the test so state left by earlier tests does not skip the guide.
 */
package com.zalvaren.mobile.n8q4link.start

import android.app.Activity
import android.content.Intent
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.zalvaren.mobile.n8q4link.AppHost
import com.zalvaren.mobile.n8q4link.R
import com.zalvaren.mobile.n8q4link.ui.activity.GuideActivity
import com.zalvaren.mobile.n8q4link.ui.activity.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The guide's pages, moving on, get started; the next start goes straight to Main. */
@RunWith(RobolectricTestRunner::class)
class GuideTest {
    @Before
    fun setUp() = firstStart()

    @Test
    fun pagesEndInGetStartedAndTheGuideIsNotShownAgain() {
        val guide: GuideActivity = AppHost.launch(Intent(RuntimeEnvironment.getApplication(), GuideActivity::class.java))
        val pager = guide.findViewById<ViewPager2>(R.id.viewPager2)
        val button = guide.findViewById<TextView>(R.id.continueButton)
        val titles = listOf(R.string.onboarding_title_latency, R.string.onboarding_title_global, R.string.onboarding_title_privacy)
        assertEquals(titles.size, pager.adapter!!.itemCount)
        for ((page, title) in titles.withIndex()) {
            pager.currentItem = page
            // Gives the pager time to settle on the page before its view is read.
            AppHost.advance(500)
            // ViewPager2's first child is its internal RecyclerView, and the page's view is found
            // there by adapter position.
            val shown = (pager.getChildAt(0) as RecyclerView).findViewHolderForAdapterPosition(page)!!.itemView
            assertEquals(guide.getString(title), shown.findViewById<TextView>(R.id.guideTitle).text.toString())
            // only the last page shows the button, and it says get started
            assertEquals(page == titles.lastIndex, button.isShown)
        }
        assertEquals(guide.getString(R.string.onboarding_get_started), button.text.toString())
        button.performClick()
        assertTrue(guide.isFinishing)
        assertTrue(AppHost.followNext<Activity>(guide) is MainActivity)

        val splash: Activity = AppHost.launchLauncher()
        var next: Activity? = null
        // Splash moves on only after its own work, so the test waits, capturing the started
        // activity from inside the lambda.
        assertTrue(AppHost.waitUntil { next = AppHost.followNext(splash); next != null })
        assertTrue(next is MainActivity)
    }
}
