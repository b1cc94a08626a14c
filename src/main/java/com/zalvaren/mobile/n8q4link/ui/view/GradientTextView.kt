package com.zalvaren.mobile.n8q4link.ui.view

import android.content.Context
import android.graphics.LinearGradient
import android.graphics.Shader
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat

import com.zalvaren.mobile.n8q4link.R

/**
 * A TextView whose text is painted with the primary gradient, from zalvaren_primary_start on the
 * left to zalvaren_primary_end on the right.
 */
class GradientTextView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = android.R.attr.textViewStyle
) : AppCompatTextView(context, attrs, defStyleAttr) {

    private val startColor = ContextCompat.getColor(context, R.color.zalvaren_primary_start)
    private val endColor = ContextCompat.getColor(context, R.color.zalvaren_primary_end)

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // The gradient spans the view's width, so it is rebuilt whenever the width changes.
        paint.shader = if (w > 0) {
            LinearGradient(0f, 0f, w.toFloat(), 0f, startColor, endColor, Shader.TileMode.CLAMP)
        } else {
            null
        }
    }
}
