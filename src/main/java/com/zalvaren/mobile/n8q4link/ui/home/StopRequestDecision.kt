/*
 * Describes what a stop request should trigger; by default it publishes no status and keeps the
 * timer.
 */
package com.zalvaren.mobile.n8q4link.ui.home

import com.zalvaren.mobile.n8q4link.constant.Status

data class StopRequestDecision(
    val stopService: Boolean,
    val publishStatus: Status? = null,
    val clearTimer: Boolean = false
)
