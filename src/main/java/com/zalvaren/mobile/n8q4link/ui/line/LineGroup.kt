/*
 * Pairs a service type and its description with a list of line summaries.
 */
package com.zalvaren.mobile.n8q4link.ui.line

data class LineGroup(
    val serviceType: String,
    val serviceDescription: String,
    val lines: List<LineSummary>,
)
