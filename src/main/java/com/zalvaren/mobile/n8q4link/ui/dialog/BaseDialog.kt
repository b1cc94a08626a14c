/*
 * Gives dialog fragments a shared lifecycle: subclasses supply a layout id, initView runs after
 * each view creation and initData runs once on the first resume. Callers set a show mode, a size
 * as a fraction of the screen, or an x/y offset before showing. onStart applies these to the
 * window, where an x/y pair takes precedence over the show mode and explicit sizes are applied
 * last. Showing removes and re-adds the same instance through the FragmentManager, and cancel,
 * dismiss and show failures are reported through the optional listener lambdas.
 */
package com.zalvaren.mobile.n8q4link.ui.dialog

import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.zalvaren.mobile.n8q4link.utils.AppUtils

abstract class BaseDialog : DialogFragment() {

    var onCancelListener: (() -> Unit)? = null
    var onDismissListener: (() -> Unit)? = null
    var onShowFailureListener: (() -> Unit)? = null
    lateinit var mRootView: View
    /**
     * -1 means unset, and setCustomLocation is used only when both x and y have been set.
     */
    private var x = -1
    private var y = -1
    /**
     * Pixel sizes derived from screen fractions; a value not above 0 leaves that dimension
     * untouched in onStart.
     */
    private var height = -1f
    private var width = -1
    private var showMode = -1
    protected var isFirstLoad = true
    var isAnimation = true

    protected abstract fun getLayoutId(): Int
    protected abstract fun initView()
    protected abstract fun initData()

    protected open fun getShowMode(): Int {
        return -1
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // This runs on every view creation; a subclass's own getShowMode() overrides any value
        // passed to setShowMode() earlier, and -1 keeps that value.
        if (this.getShowMode() != -1) {
            showMode = this.getShowMode()
        }
        mRootView = inflater.inflate(getLayoutId(), container, false)
        return mRootView
    }

    override fun onStop() {
        super.onStop()
        dialog?.window?.setWindowAnimations(0)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    override fun onStart() {
        super.onStart()
        dialog!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        if (x != -1 && y != -1) {
            setCustomLocation()
        } else {
            setLocation()
        }

        // This runs after placement, so an explicit size overrides the WRAP_CONTENT or width that
        // placement wrote.
        if (height > 0 || width > 0) {
            val attributes = dialog!!.window!!.attributes
            if (height > 0) {
                attributes.height = height.toInt()
            }
            if (width > 0) {
                attributes.width = width.toInt()
            }
            dialog!!.window!!.attributes = attributes
        }
    }

    override fun onResume() {
        super.onResume()
        // isFirstLoad lives on the instance and survives view recreation, so initData is not
        // repeated while initView is.
        if (isFirstLoad) {
            initData()
            isFirstLoad = false
        }
    }

    /**
     * Show mode 1 pins the dialog to the top, 2 to the bottom; -1 leaves the window untouched.
     */
    private fun setLocation() {
        val window = dialog!!.window!!
        when (showMode) {
            -1 -> return
            1 -> window.setGravity(Gravity.TOP)
            2 -> window.setGravity(Gravity.BOTTOM)
        }
        // Reached for any mode other than -1. An unset width of -1 equals MATCH_PARENT, so the
        // window spans the screen width unless setShowWidth was called.
        val wl = dialog!!.window!!.attributes
        wl.width = width
        dialog!!.window!!.attributes = wl
    }

    private fun setCustomLocation() {
        val window = dialog!!.window!!
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // With START or BOTTOM gravity, x and y act as offsets from the bottom start corner, and
        // the window is drawn at 70% opacity.
        window.setGravity(Gravity.START or Gravity.BOTTOM)

        val layoutParams = window.attributes
        layoutParams.apply {
            this.x = this@BaseDialog.x
            this.y = this@BaseDialog.y
            this.width = ViewGroup.LayoutParams.WRAP_CONTENT
            this.height = ViewGroup.LayoutParams.WRAP_CONTENT
            alpha = 0.7f
        }

        window.attributes = layoutParams
    }

    fun setShowMode(showMode: Int) {
        this.showMode = showMode
    }

    fun setShowHeight(percentage: Float) {
        // Example: 0.5 on a 2000-pixel-high screen stores 1000f.
        this.height = percentage * AppUtils.getScreenHeight()
    }

    fun setShowWidth(percentage: Float) {
        // Example: 0.8 on a 1080-pixel-wide screen stores 864.
        this.width = (percentage * AppUtils.getScreenWidth()).toInt()
    }

    fun setShowAttributes(x: Int, y: Int) {
        this.x = x
        this.y = y
    }

    open fun show(manager: FragmentManager) {
        // The class name serves as the fragment tag, so the same dialog type always uses the same
        // tag.
        show(manager, this.javaClass.name)
    }

    override fun show(manager: FragmentManager, tag: String?) {
        if (!manager.isDestroyed) {
            // Reset DialogFragment's private show state so the fragment can be re-added safely
            val mDismissed = DialogFragment::class.java.getDeclaredField("mDismissed")
            mDismissed.setAccessible(true)
            mDismissed.set(this, false)
            val mShownByMe = DialogFragment::class.java.getDeclaredField("mShownByMe")
            mShownByMe.setAccessible(true)
            mShownByMe.set(this, true)

            try {
                // Removing first keeps an already attached instance from being added twice.
                // commit() throws if the manager's state is already saved, and that exception is
                // caught below and reported as a show failure.
                val remove = manager.beginTransaction().remove(this)
                remove.commit()
                val ft = manager.beginTransaction()
                ft.add(this, tag)
                ft.commitAllowingStateLoss()
            } catch (throwable: Exception) {
                throwable.printStackTrace()
                onShowFailureListener?.invoke()
            }
        } else {
            onShowFailureListener?.invoke()
        }
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        onCancelListener?.invoke()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        onDismissListener?.invoke()
    }

    override fun dismiss() {
        // Any exception from dismissing is printed and swallowed, so callers get no failure
        // signal.
        try {
            super.dismiss()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

}
