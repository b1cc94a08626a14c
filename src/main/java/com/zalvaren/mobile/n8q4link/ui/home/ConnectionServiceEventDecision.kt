/*
 * Effects for the caller to apply after a coordinator event. The defaults mean unhandled, with no
 * effects.
 */
package com.zalvaren.mobile.n8q4link.ui.home

import com.zalvaren.mobile.n8q4link.constant.Status

internal data class ConnectionServiceEventDecision(
    val handled: Boolean = false,
    val publishStatus: Status? = null,
    val stopService: Boolean = false,
    val launchGeneration: Long? = null,
    val clearTimer: Boolean = false,
)
