package com.zalvaren.mobile.n8q4link.account

import android.app.Activity
import android.view.View
import android.widget.SeekBar
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.zalvaren.mobile.n8q4link.AppHost
import com.zalvaren.mobile.n8q4link.R
import com.zalvaren.mobile.n8q4link.start.firstStart
import com.zalvaren.mobile.n8q4link.ui.dialog.HintDialog
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast

/** Small helpers of the account tests: typing, the slide check, toasts, the Me tab's confirm dialog. */
object Screens {
    /** A logged-out app on the stand-in, host chosen as Splash does (the engine otherwise keeps an earlier test's preferences). */
    fun freshApp() {
        firstStart()
    }

    fun type(activity: Activity, vararg fields: Pair<Int, String>) =
        fields.forEach { (id, text) -> activity.findViewById<TextView>(id).text = text }

    fun tap(activity: Activity, id: Int) = activity.findViewById<View>(id).performClick()

    fun text(activity: Activity, id: Int) = activity.findViewById<TextView>(id).text.toString()

    /** Slides the verification dialog's control to [fraction] of its length (1.0 = to the end) and lets go. */
    fun slide(fraction: Double = 1.0): SeekBar {
        val seekBar = ShadowAlertDialog.getLatestAlertDialog()!!.findViewById<SeekBar>(R.id.slideControl)
        seekBar.progress = (seekBar.max * fraction).toInt()
        shadowOf(seekBar).onSeekBarChangeListener.onStopTrackingTouch(seekBar)
        return seekBar
    }

    /** Waits for a toast that reads [text]. */
    fun toasted(text: String) = AppHost.waitUntil { ShadowToast.getTextOfLatestToast() == text }

    /** Confirms the hint dialog that [fragment] shows. */
    fun confirm(fragment: Fragment) {
        AppHost.advance(50)
        fragment.childFragmentManager.fragments.filterIsInstance<HintDialog>().last()
            .requireView().findViewById<View>(R.id.tv_right).performClick()
        AppHost.advance(50)
    }
}
