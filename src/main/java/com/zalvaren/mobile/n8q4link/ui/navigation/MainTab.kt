/*
 * Defines the main screen's five bottom tabs, each pairing a title, normal and selected icons, a
 * fragment class and whether login is needed. Callers pick an icon with iconFor, build a fresh
 * fragment with newFragment, and map an auth destination to the tab to show with from.
 */
package com.zalvaren.mobile.n8q4link.ui.navigation

import androidx.annotation.DrawableRes
import androidx.fragment.app.Fragment
import com.zalvaren.mobile.n8q4link.R
import com.zalvaren.mobile.n8q4link.auth.AuthDestination
import com.zalvaren.mobile.n8q4link.ui.fragment.BuyFragment
import com.zalvaren.mobile.n8q4link.ui.fragment.HelpFragment
import com.zalvaren.mobile.n8q4link.ui.fragment.HomeFragment
import com.zalvaren.mobile.n8q4link.ui.fragment.MeFragment
import com.zalvaren.mobile.n8q4link.ui.fragment.UseFragment

/**
 * requiresLogin is true only for PACKAGE and ME; the icon ids stay private, so callers go through
 * iconFor.
 */
enum class MainTab(
    val requiresLogin: Boolean,
    val titleRes: Int,
    @param:DrawableRes private val normalIconRes: Int,
    @param:DrawableRes private val selectedIconRes: Int,
    val fragmentClass: Class<out Fragment>
) {
    HOME(
        requiresLogin = false,
        titleRes = R.string.home_shouye,
        normalIconRes = R.drawable.zalvaren_tab_home_normal,
        selectedIconRes = R.drawable.zalvaren_tab_home_selected,
        fragmentClass = HomeFragment::class.java
    ),
    NAV(
        requiresLogin = false,
        titleRes = R.string.home_daohang,
        normalIconRes = R.drawable.zalvaren_tab_nav_normal,
        selectedIconRes = R.drawable.zalvaren_tab_nav_selected,
        fragmentClass = UseFragment::class.java
    ),
    PACKAGE(
        requiresLogin = true,
        titleRes = R.string.home_buy,
        normalIconRes = R.drawable.zalvaren_tab_package_normal,
        selectedIconRes = R.drawable.zalvaren_tab_package_selected,
        fragmentClass = BuyFragment::class.java
    ),
    HELP(
        requiresLogin = false,
        titleRes = R.string.home_help,
        normalIconRes = R.drawable.zalvaren_tab_help_normal,
        selectedIconRes = R.drawable.zalvaren_tab_help_selected,
        fragmentClass = HelpFragment::class.java
    ),
    ME(
        requiresLogin = true,
        titleRes = R.string.home_me,
        normalIconRes = R.drawable.zalvaren_tab_me_normal,
        selectedIconRes = R.drawable.zalvaren_tab_me_selected,
        fragmentClass = MeFragment::class.java
    );

    @DrawableRes
    fun iconFor(selected: Boolean): Int = if (selected) selectedIconRes else normalIconRes

    /**
     * Reflection needs a no-argument constructor on each fragment class; without one, this call
     * throws at runtime.
     */
    fun newFragment(): Fragment = fragmentClass.getDeclaredConstructor().newInstance()

    companion object {
        // The when has no else branch, so adding an AuthDestination value fails to compile until
        // it is mapped here.
        fun from(destination: AuthDestination): MainTab = when (destination) {
            AuthDestination.PACKAGE -> PACKAGE
            AuthDestination.ME -> ME
            AuthDestination.HOME -> HOME
            // LINE and CONNECT have no tab of their own, so they land on HOME.
            AuthDestination.LINE -> HOME
            AuthDestination.CONNECT -> HOME
        }
    }
}
