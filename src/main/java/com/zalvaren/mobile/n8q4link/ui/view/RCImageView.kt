package com.zalvaren.mobile.n8q4link.ui.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

import com.zalvaren.mobile.n8q4link.R

/**
 * An ImageView clipped to rounded corners or a circle, with an optional stroke along its edge.
 * Attributes (R.styleable.RCImageView): round_as_circle; round_corner for all corners, each
 * round_corner_* for one; stroke_color and stroke_width; clip_background to clip the background
 * as well as the image.
 */
class RCImageView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    private val roundAsCircle: Boolean
    private val clipBackground: Boolean
    private val strokeWidth: Float

    /** Radii in Path order: top-left, top-right, bottom-right, bottom-left, each as x and y. */
    private val radii = FloatArray(8)
    private val clipPath = Path()
    private val strokePath = Path()
    private val strokePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.STROKE }

    init {
        val a = context.obtainStyledAttributes(attrs, R.styleable.RCImageView, defStyleAttr, 0)
        clipBackground = a.getBoolean(R.styleable.RCImageView_clip_background, false)
        roundAsCircle = a.getBoolean(R.styleable.RCImageView_round_as_circle, false)
        val corner = a.getDimension(R.styleable.RCImageView_round_corner, 0f)
        val topLeft = a.getDimension(R.styleable.RCImageView_round_corner_top_left, corner)
        val topRight = a.getDimension(R.styleable.RCImageView_round_corner_top_right, corner)
        val bottomRight = a.getDimension(R.styleable.RCImageView_round_corner_bottom_right, corner)
        val bottomLeft = a.getDimension(R.styleable.RCImageView_round_corner_bottom_left, corner)
        floatArrayOf(topLeft, topRight, bottomRight, bottomLeft).forEachIndexed { i, r ->
            radii[i * 2] = r
            radii[i * 2 + 1] = r
        }
        strokePaint.color = a.getColor(R.styleable.RCImageView_stroke_color, Color.WHITE)
        strokeWidth = a.getDimension(R.styleable.RCImageView_stroke_width, 0f)
        strokePaint.strokeWidth = strokeWidth
        a.recycle()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        clipPath.reset()
        strokePath.reset()
        val bounds = RectF(0f, 0f, w.toFloat(), h.toFloat())
        // The stroke runs half a width inside the edge, so all of it stays within the clip.
        val inset = strokeWidth / 2
        if (roundAsCircle) {
            val radius = minOf(w, h) / 2f
            clipPath.addCircle(w / 2f, h / 2f, radius, Path.Direction.CW)
            strokePath.addCircle(w / 2f, h / 2f, (radius - inset).coerceAtLeast(0f), Path.Direction.CW)
        } else {
            clipPath.addRoundRect(bounds, radii, Path.Direction.CW)
            val inner = RectF(bounds).apply { inset(inset, inset) }
            val innerRadii = FloatArray(8) { (radii[it] - inset).coerceAtLeast(0f) }
            strokePath.addRoundRect(inner, innerRadii, Path.Direction.CW)
        }
    }

    override fun draw(canvas: Canvas) {
        if (clipBackground) {
            val count = canvas.save()
            canvas.clipPath(clipPath)
            super.draw(canvas)
            canvas.restoreToCount(count)
        } else {
            super.draw(canvas)
        }
        if (strokeWidth > 0) {
            canvas.drawPath(strokePath, strokePaint)
        }
    }

    override fun onDraw(canvas: Canvas) {
        // With clip_background the whole draw is clipped already.
        if (clipBackground) {
            super.onDraw(canvas)
            return
        }
        val count = canvas.save()
        canvas.clipPath(clipPath)
        super.onDraw(canvas)
        canvas.restoreToCount(count)
    }
}
