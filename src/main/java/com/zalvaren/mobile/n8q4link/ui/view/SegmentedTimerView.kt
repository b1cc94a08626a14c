/*
 * Draws the view's text as six rounded digit boxes grouped in pairs with colons between the pairs.
 * onDraw takes the digits from SegmentedTimerDigits, centers the whole row in the view, and paints
 * each box with a fill, a border and a centered digit. Sizes are in dp and the digit size in sp,
 * converted by the cached densities.
 */
package com.zalvaren.mobile.n8q4link.ui.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Typeface
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

class SegmentedTimerView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = android.R.attr.textViewStyle
) : AppCompatTextView(context, attrs, defStyleAttr) {

    private val density = resources.displayMetrics.density
    private val scaledDensity = resources.displayMetrics.scaledDensity
    private val boxPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.argb(230, 246, 252, 255)
        style = Paint.Style.FILL
    }
    private val borderPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.rgb(52, 143, 255)
        style = Paint.Style.STROKE
        strokeWidth = density * 0.75f
    }
    private val digitPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.BLACK
        textAlign = Paint.Align.CENTER
        textSize = scaledDensity * 16f
        typeface = Typeface.create("sans-serif", Typeface.NORMAL)
    }

    init {
        includeFontPadding = false
        textDirection = TEXT_DIRECTION_LTR
        // Clears the skip-drawing flag so onDraw is always invoked.
        setWillNotDraw(false)
    }

    override fun onDraw(canvas: Canvas) {
        // super.onDraw is not called, so the raw text never appears; only the six normalized
        // digits are drawn.
        val characters = SegmentedTimerDigits.from(text)
        val boxWidth = 20f * density
        val boxHeight = 24f * density
        val colonAdvance = 15f * density
        val pairGap = 4f * density
        // Six boxes, three in-pair gaps and two colon slots, e.g. at density 1: 120 + 12 + 30 =
        // 162 px.
        val totalWidth = boxWidth * DIGIT_COUNT + pairGap * 3 + colonAdvance * 2
        // Centers the row; goes negative when the view is narrower than the row, so boxes spill
        // off both sides.
        var x = (width - totalWidth) / 2f
        val top = (height - boxHeight) / 2f
        // Ascent is negative, so subtracting the ascent-descent midpoint from the box center puts
        // the glyphs vertically centered.
        val textBaseline = top + boxHeight / 2f -
            (digitPaint.ascent() + digitPaint.descent()) / 2f

        characters.forEachIndexed { index, character ->
            val rectangle = RectF(x, top, x + boxWidth, top + boxHeight)
            canvas.drawRoundRect(rectangle, density * 5f, density * 5f, boxPaint)
            canvas.drawRoundRect(rectangle, density * 5f, density * 5f, borderPaint)
            canvas.drawText(character.toString(), rectangle.centerX(), textBaseline, digitPaint)
            x += boxWidth
            // After boxes 0, 2 and 4 a small gap follows; after boxes 1 and 3 a colon is drawn in
            // its own slot; box 5 ends the row.
            when (index) {
                0, 2, 4 -> x += pairGap
                1, 3 -> {
                    canvas.drawText(":", x + colonAdvance / 2f, textBaseline, digitPaint)
                    x += colonAdvance
                }
            }
        }
    }

    companion object {
        private const val DIGIT_COUNT = 6
    }
}
