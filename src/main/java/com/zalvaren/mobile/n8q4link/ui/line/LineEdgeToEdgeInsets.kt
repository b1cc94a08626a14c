/*
 * Builds content padding from the designed values, adding the status bar height to the top and the
 * navigation bar height to the bottom.
 */
package com.zalvaren.mobile.n8q4link.ui.line

object LineEdgeToEdgeInsets {
    fun contentPadding(
        designLeft: Int,
        designTop: Int,
        designRight: Int,
        designBottom: Int,
        statusBarTop: Int,
        navigationBarBottom: Int,
    ): LineContentPadding = LineContentPadding(
        left = designLeft,
        top = designTop + statusBarTop,
        right = designRight,
        bottom = designBottom + navigationBarBottom,
    )
}
