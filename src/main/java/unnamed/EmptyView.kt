package unnamed

import android.annotation.SuppressLint
import android.content.Context
import android.util.TypedValue
import android.view.Gravity
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat

import com.zalvaren.mobile.n8q4link.R

/**
 * The empty state of a list: an optional icon above a line of text, centred in a block of the
 * given height in px. An icon of 0 means text only.
 */
@SuppressLint("ViewConstructor")
class EmptyView(context: Context, iconRes: Int, text: String, heightPx: Int) : LinearLayout(context) {
    init {
        orientation = VERTICAL
        gravity = Gravity.CENTER
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, heightPx)
        if (iconRes != 0) {
            addView(ImageView(context).apply { setImageResource(iconRes) })
        }
        addView(TextView(context).apply {
            this.text = text
            gravity = Gravity.CENTER
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
            setTextColor(ContextCompat.getColor(context, R.color.zalvaren_text_secondary))
        })
    }
}
