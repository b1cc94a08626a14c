package com.zalvaren.mobile.n8q4link.ui.insets

/**
 * Insets in px that the system takes on each side (bars, cutout).
 */
data class PhysicalInsets(
    val left: Int,
    val top: Int,
    val right: Int,
    val bottom: Int
)
