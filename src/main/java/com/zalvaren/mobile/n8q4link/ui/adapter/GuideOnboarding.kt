/*
 * Holds the static onboarding content: three pages of drawable and string resource ids, the skip
 * and start labels, and a rule for the bottom button on each page. Callers pass the pager position
 * to buttonState, and only the last page gets the start label, shown as visible.
 */
package com.zalvaren.mobile.n8q4link.ui.adapter

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

import com.zalvaren.mobile.n8q4link.R

object GuideOnboarding {

    data class Page(
        @param:DrawableRes val illustration: Int,
        @param:StringRes val title: Int,
        @param:StringRes val body: Int,
    )

    data class ButtonState(
        @param:StringRes val text: Int,
        val visible: Boolean,
    )

    data class Controls(
        @param:StringRes val skipText: Int,
        @param:StringRes val startText: Int,
    )

    val pages: List<Page> =
        listOf(
            Page(
                illustration = R.drawable.zalvaren_guide_01,
                title = R.string.onboarding_title_latency,
                body = R.string.onboarding_body_latency,
            ),
            Page(
                illustration = R.drawable.zalvaren_guide_02,
                title = R.string.onboarding_title_global,
                body = R.string.onboarding_body_global,
            ),
            Page(
                illustration = R.drawable.zalvaren_guide_03,
                title = R.string.onboarding_title_privacy,
                body = R.string.onboarding_body_privacy,
            ),
        )

    val controls: Controls =
        Controls(
            skipText = R.string.onboarding_skip,
            startText = R.string.onboarding_get_started,
        )

    val pageCount: Int
        get() = pages.size

    /**
     * The check compares against lastIndex. With three pages, position 2 returns the start text
     * with visible true, while positions 0 and 1 return the next text with visible false.
     */
    fun buttonState(position: Int): ButtonState =
        if (position == pages.lastIndex) {
            ButtonState(controls.startText, visible = true)
        } else {
            ButtonState(R.string.onboarding_next, visible = false)
        }
}
