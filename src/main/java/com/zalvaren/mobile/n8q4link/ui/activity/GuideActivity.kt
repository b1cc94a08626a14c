package com.zalvaren.mobile.n8q4link.ui.activity

import android.content.Intent
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.viewbinding.ViewBinding
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.zalvaren.mobile.n8q4link.R
import com.zalvaren.mobile.n8q4link.ui.adapter.GuideAdapter
import com.zalvaren.mobile.n8q4link.ui.adapter.GuideOnboarding
import com.zalvaren.mobile.n8q4link.utils.Commont

/**
 * First-run onboarding, opened by SplashActivity while the "config" preference IS_FIRST is missing
 * or true. Skip or get started records the guide as seen and opens MainActivity.
 */
class GuideActivity : BaseActivity<ViewBinding>() {
    override var isNeedLogin: Boolean = false

    private lateinit var pager: ViewPager2
    private lateinit var continueButton: TextView

    override fun getLayout(): Int = R.layout.activity_guide

    /**
     * activity_guide has no binding class, so the layout is set directly and its views are found
     * by id.
     */
    override fun initCreate() {
        setContentView(getLayout())
        initView()
        initData()
    }

    override fun initView() {
        pager = findViewById(R.id.viewPager2)
        continueButton = findViewById(R.id.continueButton)
        val skipButton = findViewById<TextView>(R.id.skipButton)
        pager.adapter = GuideAdapter()
        // One empty tab per page; the tab strip only marks which page is showing.
        TabLayoutMediator(findViewById<TabLayout>(R.id.indicator), pager) { _, _ -> }.attach()
        pager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) = renderButton(position)
        })
        skipButton.setText(GuideOnboarding.controls.skipText)
        skipButton.setOnClickListener { finishGuide() }
        continueButton.setOnClickListener {
            // Before the last page the button moves on one page; on the last it ends the guide.
            if (pager.currentItem < GuideOnboarding.pageCount - 1) {
                pager.currentItem = pager.currentItem + 1
            } else {
                finishGuide()
            }
        }
        renderButton(pager.currentItem)
    }

    override fun initData() = Unit

    private fun renderButton(position: Int) {
        val state = GuideOnboarding.buttonState(position)
        continueButton.setText(state.text)
        continueButton.isVisible = state.visible
    }

    private fun finishGuide() {
        // Written under the key SplashActivity reads, so the guide is not shown again.
        getSharedPreferences("config", MODE_PRIVATE).edit().putBoolean(Commont.IS_FIRST, false).apply()
        startActivity(Intent(this, MainActivity::class.java))
        finish()
    }
}
