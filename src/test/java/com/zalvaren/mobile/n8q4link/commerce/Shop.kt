package com.zalvaren.mobile.n8q4link.commerce

import android.app.Activity
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.zalvaren.mobile.n8q4link.AppHost
import com.zalvaren.mobile.n8q4link.R
import com.zalvaren.mobile.n8q4link.ui.activity.MainActivity
import com.zalvaren.mobile.n8q4link.ui.activity.OrderSwichActivity
import com.zalvaren.mobile.n8q4link.ui.dialog.HintDialog
import com.zalvaren.mobile.n8q4link.ui.navigation.MainTab
import com.zalvaren.mobile.n8q4link.utils.Task

/** Small helpers of the commerce and line tests: rows on screen, the hint dialog, the test's own server calls. */
object Shop {
    /** Lays the screen out and returns the row views of [list], in adapter order. */
    fun rows(list: RecyclerView): List<View> {
        AppHost.advance(50)
        return (0 until (list.adapter?.itemCount ?: 0)).mapNotNull { list.findViewHolderForAdapterPosition(it)?.itemView }
    }

    /** Waits until [list] has [count] rows, then returns them. */
    fun rows(list: RecyclerView, count: Int): List<View> {
        check(AppHost.waitUntil { list.adapter?.itemCount == count }) { "rows: ${list.adapter?.itemCount} != $count" }
        return rows(list)
    }

    fun text(view: View, id: Int): String = (if (id == 0) view else view.findViewById<TextView>(id)).let { (it as TextView).text.toString() }

    /** Confirms the hint dialog [activity] shows last (its right or single button); returns its message. */
    fun confirm(activity: Activity): String {
        check(AppHost.waitUntil { hint(activity) != null }) { "no dialog" }
        val view = hint(activity)!!.requireView()
        val message = text(view, R.id.tv_content)
        listOf(R.id.tv_right, R.id.tv_confirm).map { view.findViewById<View>(it) }
            .first { it.visibility == View.VISIBLE && (it.parent as View).visibility == View.VISIBLE }.performClick()
        AppHost.advance(50)
        return message
    }

    private fun hint(activity: Activity) = (activity as FragmentActivity).supportFragmentManager.fragments
        .filterIsInstance<HintDialog>().lastOrNull { it.isAdded && it.view != null }

    /** A BSS call with the logged-in app's token (the test's own call); the body. */
    fun call(method: String, path: String, body: String? = null): String =
        get("https://localhost:8432/ego/vpn-bss/$path", method, body)

    /** The page at [url], fetched as the browser or web view would. */
    fun get(url: String, method: String = "GET", body: String? = null): String =
        AppHost.https(url, method, body, Task.engine().userToken)

    /** The Package tab of [main]: the package at [position] picked, the terms agreed, buy tapped; the checkout it opens. */
    fun checkout(main: MainActivity, position: Int): OrderSwichActivity {
        main.mTabLayout.getTabAt(MainTab.PACKAGE.ordinal)!!.view.performClick()
        val view = main.buyFragment.requireView()
        rows(view.findViewById(R.id.recyclerView), 5)[position].performClick()
        view.findViewById<CheckBox>(R.id.package_agreement).let { if (!it.isChecked) it.performClick() }
        view.findViewById<View>(R.id.buy_button).performClick()
        return AppHost.followNext(main)!!
    }

    /** The line the server has the user on. */
    fun currentLine(): String =
        Regex("\"regionConfigDTO\":\\{\"id\":\"(\\d+)\"").find(call("GET", "serve-account-region"))!!.groupValues[1]

    /** The value of "key":"..." in a JSON [body] (the first, or the [nth]). */
    fun field(body: String, key: String, nth: Int = 0): String =
        Regex("\"$key\":\"([^\"]*)\"").findAll(body).elementAt(nth).groupValues[1]
}
