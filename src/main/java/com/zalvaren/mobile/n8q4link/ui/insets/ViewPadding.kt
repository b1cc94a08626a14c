package com.zalvaren.mobile.n8q4link.ui.insets

/**
 * A view's padding in px on each side.
 */
data class ViewPadding(
    val left: Int,
    val top: Int,
    val right: Int,
    val bottom: Int
)
