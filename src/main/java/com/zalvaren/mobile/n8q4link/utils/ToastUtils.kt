/*
 * Shows toasts through the application context. The string-based calls end in showCustomizeToast,
 * which keeps the latest toast in mToast and cancels it before showing a new one, so quick
 * messages replace each other instead of queueing. showLong and the centred variants use plain
 * system toasts. showMyToast re-shows a toast on a timer until a second timer cancels everything.
 */
package com.zalvaren.mobile.n8q4link.utils

import android.content.Context
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.annotation.DrawableRes

import com.zalvaren.mobile.n8q4link.Application
import com.zalvaren.mobile.n8q4link.R

import java.util.Timer
import java.util.TimerTask

/**
 * Toast工具类
 */
object ToastUtils {
    /**
     * Holds only the latest custom toast, so the next call can cancel it.
     */
    private var mToast: Toast? = null

    /**
     * 展示Toast
     *
     * @param strId
     */
    fun showLong(strId: Int) {
        Toast.makeText(Application.application.applicationContext, strId, Toast.LENGTH_LONG).show()
    }

    /**
     * 展示Toast
     */
    fun showShort(str: String) {
        show(str)
    }

    fun show(str: String?) {
        // A null message returns without touching the current toast.
        showCustomizeToast(str ?: return)
    }

    /**
     * 展示Toast
     *
     * @param strId
     */
    fun showShort(strId: Int) {
        show(Application.application.getString(strId))
    }

    //  居中
    fun showToastCenter(msg: String?) {
        val context = Application.application.applicationContext
        val toast: Toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT)
        // The vertical offset is 40% of AppUtils.getWidth plus 20 dp. For example, a width of 1080
        // gives 432 plus 20 dp in pixels, measured from the top.
        toast.setGravity(
            Gravity.TOP or Gravity.CENTER_HORIZONTAL,
            0, (AppUtils.getWidth(context!!) * 0.8 / 2).toInt() + AppUtils.dip2px(context, 20)
        )
        toast.show()
    }

    fun showMyToast(toast: Toast, cnt: Int) {
        val timer = Timer()
        // Shows at once, then again every 3000 ms.
        timer.schedule(object : TimerTask() {
            override fun run() {
                toast.show()
            }
        }, 0, 3000)

        // After cnt ms the toast and both timers are cancelled; 2000 ms gives a single show.
        val stopTimer = Timer()
        stopTimer.schedule(object : TimerTask() {
            override fun run() {
                toast.cancel()
                timer.cancel()
                stopTimer.cancel()
            }
        }, cnt.toLong())
    }

    // 居中
    fun showCenter(info: String?) {
        val applicationContext: Context? = Application.application.applicationContext
        applicationContext?.let {
            val toast: Toast = Toast.makeText(applicationContext, info, Toast.LENGTH_SHORT)
            toast.setGravity(Gravity.CENTER, 0, 0)
            // 2000 ms ends everything before the 3000 ms repeat, so the toast is shown once.
            showMyToast(toast, 2000)
        }
    }

    fun showCustomizeToast(msg: String?, @DrawableRes iconRes: Int = 0, style: Int = 0) {
        // Null or empty text does nothing, and any current custom toast stays up.
        if (TextUtils.isEmpty(msg)) {
            return
        }

        try {
            if (mToast != null) {
                mToast!!.cancel()
            }

            mToast = Toast.makeText(Application.application, msg, Toast.LENGTH_SHORT)
            mToast!!.setGravity(Gravity.CENTER, 0, 0)
            var view =
                (Application.application.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater).inflate(
                    R.layout.view_customize_toast,
                    null
                )
            // Only style 1 swaps in bg_toast. Other values keep the layout's own background.
            if (style == 1) {
                view.setBackgroundResource(R.drawable.bg_toast)
            }
            view.findViewById<TextView>(R.id.tv_content).text = msg
            val icon = view.findViewById<ImageView>(R.id.iv_icon)
            // With iconRes 0 or below, the icon keeps the visibility set in the layout.
            if (iconRes > 0) {
                icon.visibility = View.VISIBLE
                icon.setImageResource(iconRes)
            }
            mToast!!.view = view
            mToast!!.show()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
