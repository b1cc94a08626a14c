/*
 * Selects how EdgeToEdgeInsets pads a view against the system insets.
 */
package com.zalvaren.mobile.n8q4link.ui.insets

enum class EdgeToEdgePolicy {
    SafeContent,
    ImeSafeContent,
    DrawBehind,
    Custom
}
