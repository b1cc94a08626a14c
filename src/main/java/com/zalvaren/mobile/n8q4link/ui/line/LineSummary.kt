/*
 * Describes one line by id, country, location and service; parentId defaults to empty when not
 * given.
 */
package com.zalvaren.mobile.n8q4link.ui.line

data class LineSummary(
    val id: String,
    val country: String,
    val location: String,
    val serviceType: String,
    val serviceDescription: String,
    val parentId: String = "",
)
