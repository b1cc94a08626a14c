/*
 * A chosen line whose displayName joins country and location with a hyphen.
 */
package com.zalvaren.mobile.n8q4link.ui.line

data class SelectedLine(
    val id: String,
    val country: String,
    val location: String
) {
    val displayName: String = "$country-$location"
}
