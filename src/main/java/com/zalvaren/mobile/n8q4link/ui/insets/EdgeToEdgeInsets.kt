/*
 * Pads a view so its content clears the system bars, display cutouts and, under ImeSafeContent,
 * the keyboard. install takes a snapshot of the view's current padding once. It then registers an
 * insets listener that runs each dispatch through contentPadding and sets that snapshot plus the
 * insets, so repeated dispatches never add up. An insets pass is then requested, at once if the
 * view is attached or on its first attach otherwise.
 */
package com.zalvaren.mobile.n8q4link.ui.insets

import android.view.View
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat

object EdgeToEdgeInsets {
    fun install(view: View, policy: EdgeToEdgePolicy) {
        if (policy == EdgeToEdgePolicy.Custom) return

        // The snapshot is taken before any listener runs, and every later padding is computed from
        // it rather than from the last padded value.
        val designPadding = ViewPadding(
            left = view.paddingLeft,
            top = view.paddingTop,
            right = view.paddingRight,
            bottom = view.paddingBottom
        )

        ViewCompat.setOnApplyWindowInsetsListener(view) { targetView, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            val cutout = insets.getInsets(WindowInsetsCompat.Type.displayCutout())
            val imeBottom = if (policy == EdgeToEdgePolicy.ImeSafeContent) {
                insets.getInsets(WindowInsetsCompat.Type.ime()).bottom
            } else {
                0
            }
            val safePadding = contentPadding(
                design = designPadding,
                systemBars = PhysicalInsets(
                    left = systemBars.left,
                    top = systemBars.top,
                    right = systemBars.right,
                    bottom = systemBars.bottom
                ),
                cutout = PhysicalInsets(
                    left = cutout.left,
                    top = cutout.top,
                    right = cutout.right,
                    bottom = cutout.bottom
                ),
                imeBottom = imeBottom,
                policy = policy
            )
            targetView.setPadding(
                safePadding.left,
                safePadding.top,
                safePadding.right,
                safePadding.bottom
            )
            // The insets are returned unconsumed, so child views still receive them.
            insets
        }

        if (view.isAttachedToWindow) {
            ViewCompat.requestApplyInsets(view)
        } else {
            view.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
                override fun onViewAttachedToWindow(attachedView: View) {
                    // Removing the listener here makes this a one-shot request on the first attach
                    // only.
                    view.removeOnAttachStateChangeListener(this)
                    ViewCompat.requestApplyInsets(attachedView)
                }

                override fun onViewDetachedFromWindow(detachedView: View) = Unit
            })
        }
    }

    fun contentPadding(
        design: ViewPadding,
        systemBars: PhysicalInsets,
        cutout: PhysicalInsets,
        imeBottom: Int,
        policy: EdgeToEdgePolicy
    ): ViewPadding {
        // DrawBehind keeps the design padding so content can sit under the bars. Custom only
        // reaches this point when contentPadding is called directly.
        if (policy == EdgeToEdgePolicy.DrawBehind || policy == EdgeToEdgePolicy.Custom) {
            return design
        }

        // Bars and cutout overlap rather than add, and the keyboard height competes with them
        // instead of stacking on top.
        val bottomInset = maxOf(systemBars.bottom, cutout.bottom)
        val imeContentBottom = if (policy == EdgeToEdgePolicy.ImeSafeContent) imeBottom else 0

        // Example under ImeSafeContent with design padding 16 on each side, status bar top 24,
        // cutout top 32, navigation bar bottom 48 and keyboard 300: top is 16+32=48, bottom is
        // 16+max(48,300)=316, and left and right stay 16.
        return ViewPadding(
            left = design.left + maxOf(systemBars.left, cutout.left),
            top = design.top + maxOf(systemBars.top, cutout.top),
            right = design.right + maxOf(systemBars.right, cutout.right),
            bottom = design.bottom + maxOf(bottomInset, imeContentBottom)
        )
    }
}
