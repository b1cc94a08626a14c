package com.zalvaren.mobile.n8q4link.info

import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.net.Uri
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import com.zalvaren.mobile.n8q4link.AppHost
import com.zalvaren.mobile.n8q4link.R
import com.zalvaren.mobile.n8q4link.start.firstStart
import com.zalvaren.mobile.n8q4link.ui.activity.MainActivity
import com.zalvaren.mobile.n8q4link.ui.dialog.HintDialog
import com.zalvaren.mobile.n8q4link.ui.navigation.MainTab
import com.zalvaren.mobile.n8q4link.utils.Task
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Small helpers of the information tests: the start, tabs, the hint dialogs, the update answer, pages. */
object Info {
    /** A first start through the launcher: Splash picks the server host and stores the page URLs. */
    fun startApp() {
        firstStart()
        val splash: Activity = AppHost.launchLauncher()
        // taken off the started-activity queue, which all activities share
        check(AppHost.waitUntil { shadowOf(splash).nextStartedActivity != null }) { "Splash did not lead on" }
    }

    /** Main started as the app starts it (logged out unless a test logged in). */
    fun main(): MainActivity = AppHost.launch(Intent(RuntimeEnvironment.getApplication(), MainActivity::class.java))

    /** Taps the [tab] of [main]; the tab's page. */
    fun tab(main: MainActivity, tab: MainTab): View {
        main.mTabLayout.getTabAt(tab.ordinal)!!.view.performClick()
        return main.mFragmentList[tab.ordinal].requireView()
    }

    fun text(view: View, id: Int): String = view.findViewById<TextView>(id).text.toString()

    /** The hint dialog showing in [activity] or one of its fragments, or null. */
    fun hint(activity: Activity): HintDialog? = fragments((activity as FragmentActivity).supportFragmentManager)
        .filterIsInstance<HintDialog>().lastOrNull { it.dialog?.isShowing == true }

    private fun fragments(manager: FragmentManager): List<Fragment> =
        manager.fragments.flatMap { listOf(it) + fragments(it.childFragmentManager) }

    /** Waits for the dialog that says [content]; the other dialogs (notices) shown before it are confirmed. */
    fun dialogSaying(activity: Activity, content: String): HintDialog {
        var found: HintDialog? = null
        check(AppHost.waitUntil {
            val shown = hint(activity)
            if (shown != null && shown.content != content) confirm(shown)
            found = shown?.takeIf { it.content == content }
            found != null
        }) { "no dialog saying $content" }
        return found!!
    }

    /** Taps the dialog's confirm button: the single one, or the right one of two. */
    fun confirm(dialog: HintDialog) = press(dialog, if (dialog.isOneButton) R.id.tv_confirm else R.id.tv_right)

    fun press(dialog: HintDialog, id: Int) {
        dialog.requireView().findViewById<View>(id).performClick()
        AppHost.advance(50)
    }

    /** Sets the stand-in's update answer for [block], and puts it back after. */
    fun withUpdate(mode: String, block: () -> Unit) {
        AppHost.backendTestCall("update", "{\"mode\":\"$mode\"}")
        try {
            block()
        } finally {
            AppHost.backendTestCall("update", "{\"mode\":\"none\",\"latest\":\"1\",\"minimum\":\"1\"}")
        }
    }

    /** An app that opens [url] (a browser), as on a phone. */
    fun browserFor(url: String) = shadowOf(RuntimeEnvironment.getApplication().packageManager).addResolveInfoForIntent(
        Intent(Intent.ACTION_VIEW, Uri.parse(url)),
        ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "browser"; name = "Browser" } },
    )

    /** The stored token without "Bearer ", as the pages take it. */
    fun bareToken(): String = Task.engine().userToken.removePrefix("Bearer ")
}
