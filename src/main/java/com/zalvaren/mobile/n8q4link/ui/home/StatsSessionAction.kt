/*
 * Three outcomes for a stats session: start, stop or none.
 */
package com.zalvaren.mobile.n8q4link.ui.home

enum class StatsSessionAction {
    START,
    STOP,
    NONE
}
