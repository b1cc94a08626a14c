/*
 * A configurable confirm dialog built on BaseDialog. Its constructor properties hold the texts,
 * colour resources, click listeners and layout flags. initView copies them onto the views of the
 * dialog_hint2 layout. Only initView reads these properties, so any change must come before it
 * runs. isOneButton picks either a single confirm button or a left/right pair. The right and
 * confirm buttons share rightClickListener. By default the left button dismisses the dialog and
 * the right does nothing.
 */
package com.zalvaren.mobile.n8q4link.ui.dialog

import android.graphics.Color
import android.text.method.LinkMovementMethod
import android.text.method.ScrollingMovementMethod
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import com.zalvaren.mobile.n8q4link.R
import com.zalvaren.mobile.n8q4link.utils.LanguageUtils
import org.jetbrains.anko.setTextColorResource

open class HintDialog(
    var leftTextColor: Int = R.color.zalvaren_line_hint,
    var content: String?,
    var leftText: String = LanguageUtils.getLanguageString(R.string.app_cancle),
    var rightText: String = LanguageUtils.getLanguageString(R.string.app_confirm),
    var title: String = "",
    var rightTextColor: Int = R.color.white,
    var leftClickListener: ((HintDialog) -> Unit)? = { it.dismiss() },
    var rightClickListener: ((HintDialog) -> Unit)? = null,
    var isOneButton: Boolean = false,
    var isClick: Boolean = false, var gravity: Int = Gravity.START,
    var contentSize: Float = 16f,
    var isCommon: Boolean = true
) : BaseDialog() {
    // Stores the new content before showing, so initView puts that text on tv_content; the class
    // name is used as the fragment tag.
    fun showContent(manager: FragmentManager, content: String) {
        this.content = content;
        super.show(manager, this::class.java.name)
    }

    override fun show(manager: FragmentManager) {
        super.show(manager, this::class.java.name)
    }

    var tv_left: TextView? = null
    var tv_right: TextView? = null
    var tv_confirm: TextView? = null
    var tv_title: TextView? = null
    var tv_content: TextView? = null
    var image: ImageView? = null
    var ll_btn: LinearLayout? = null
    override fun initView() {
        setShowWidth(0.87f)
        tv_left = mRootView.findViewById(R.id.tv_left)
        tv_right = mRootView.findViewById(R.id.tv_right)
        tv_confirm = mRootView.findViewById(R.id.tv_confirm)
        tv_title = mRootView.findViewById(R.id.tv_title)
        tv_content = mRootView.findViewById(R.id.tv_content)
        image = mRootView.findViewById(R.id.image)
        ll_btn = mRootView.findViewById(R.id.ll_btn)

        // Listeners get the dialog itself, so a listener must call dismiss() itself if the dialog
        // should close.
        tv_left?.setOnClickListener {
            leftClickListener?.invoke(this@HintDialog)
        }

        tv_right?.setOnClickListener {
            rightClickListener?.invoke(this@HintDialog)
        }

        // -1 means skip recolouring and keep the layout's colour; any other value is passed on as
        // a colour resource id.
        if (leftTextColor != -1)
            tv_left?.setTextColorResource(leftTextColor)

        if (rightTextColor != -1) {
            tv_right?.setTextColorResource(rightTextColor)
            tv_confirm?.setTextColorResource(rightTextColor)
        }
        tv_left?.text = leftText
        tv_right?.text = rightText

        tv_title?.visibility = if (title.isNotBlank()) View.VISIBLE else View.GONE
        tv_title?.text = title
        tv_content?.text = "$content"
        // The single confirm button reuses rightText, so both button modes show the same label.
        tv_confirm?.text = rightText

        // LinkMovementMethod lets link spans in the content react to taps, and the transparent
        // highlight hides the tap flash; otherwise the content only scrolls when it overflows.
        if (isClick) {
            tv_content?.movementMethod = LinkMovementMethod.getInstance()
            tv_content?.highlightColor = Color.TRANSPARENT
        } else {
            tv_content?.movementMethod = ScrollingMovementMethod.getInstance()
        }
        tv_content?.gravity = gravity
        tv_content?.textSize = contentSize

        tv_confirm?.setOnClickListener {
            rightClickListener?.invoke(this@HintDialog)
        }

        // The non-common variant shows the image and places the title below it with no top margin;
        // the cast requires tv_title to have RelativeLayout parameters.
        if (!isCommon) {
            image?.visibility = View.VISIBLE
            val params = tv_title?.layoutParams as RelativeLayout.LayoutParams
            params.addRule(RelativeLayout.BELOW, R.id.image)
            params.topMargin = 0
            tv_title?.layoutParams = params

        }

        // tv_confirm and the ll_btn pair are never visible together.
        if (isOneButton) {
            tv_confirm?.visibility = View.VISIBLE
            ll_btn?.visibility = View.GONE
        } else {
            ll_btn?.visibility = View.VISIBLE
            tv_confirm?.visibility = View.GONE
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_hint2
    }

    override fun initData() {
    }
}
