package unnamed

import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.view.View
import androidx.core.graphics.drawable.DrawableCompat

/**
 * Recolours a view's background. A shape background keeps its corners and stroke and only takes
 * the new fill colour; a view without a background gets a plain one.
 */
object ViewColorUtils {
    fun setColor(view: View, color: Int) {
        // mutate() keeps the change to this view, not every view sharing the drawable.
        when (val background = view.background?.mutate()) {
            null -> view.setBackgroundColor(color)
            is GradientDrawable -> background.setColor(color)
            is ColorDrawable -> background.color = color
            else -> DrawableCompat.setTint(background, color)
        }
    }
}
