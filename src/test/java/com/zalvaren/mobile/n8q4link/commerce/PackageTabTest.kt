package com.zalvaren.mobile.n8q4link.commerce

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zalvaren.mobile.n8q4link.AppHost
import com.zalvaren.mobile.n8q4link.R
import com.zalvaren.mobile.n8q4link.ui.activity.MainActivity
import com.zalvaren.mobile.n8q4link.ui.activity.WebViewActivity
import com.zalvaren.mobile.n8q4link.ui.navigation.MainTab
import com.zalvaren.mobile.n8q4link.utils.Commont
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PackageTabTest {
    @Before
    fun setUp() {
        AppHost.pointAppAtBackend()
        Commont.initUrl(null)
    }

    @Test
    fun packageTabListsPackagesAndSupportInfoAndOpensTerms() {
        val main: MainActivity = AppHost.logIn(AppHost.newAccount())
        main.mTabLayout.getTabAt(MainTab.PACKAGE.ordinal)!!.view.performClick()
        val view = main.buyFragment.requireView()
        val packages = view.findViewById<RecyclerView>(R.id.recyclerView)
        assertTrue(AppHost.waitUntil { (packages.adapter?.itemCount ?: 0) == 5 })
        val support = view.findViewById<RecyclerView>(R.id.support_recycler)
        assertTrue(AppHost.waitUntil { support.adapter?.itemCount == 3 })
        println(AppHost.visibleTexts(view))
        // Premium: its tier's support rows replace the first package's
        packages.findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        assertTrue(AppHost.waitUntil { support.adapter?.itemCount == 4 })
        AppHost.advance(100)
        assertTrue(AppHost.visibleTexts(view).contains("Global mode"))
        val buy = view.findViewById<TextView>(R.id.buy_button)
        assertTrue(!buy.isEnabled)
        view.findViewById<TextView>(R.id.package_agreement).performClick()
        assertTrue(buy.isEnabled)
        view.findViewById<TextView>(R.id.package_terms).performClick()
        val terms = shadowOf(main).nextStartedActivity
        assertEquals(WebViewActivity::class.java.name, terms.component!!.className)
        assertEquals("https://localhost:8432/h5/terms", terms.getStringExtra("url"))
    }
}
