package com.zalvaren.mobile.n8q4link.ui.line

/**
 * Padding in pixels for the line screen's root, as LineEdgeToEdgeInsets works it out.
 */
data class LineContentPadding(
    val left: Int,
    val top: Int,
    val right: Int,
    val bottom: Int,
)
