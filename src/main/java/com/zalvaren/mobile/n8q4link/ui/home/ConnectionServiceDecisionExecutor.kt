/*
 * Turns a coordinator decision into side effects through four callbacks. Both kinds of decision go
 * through applyEffects, which runs the effects in a fixed order: clear the timer, publish the
 * status, stop the service, then enqueue a launch. A StopRequestDecision never enqueues a launch,
 * and its consume returns whether a stop was requested.
 */
package com.zalvaren.mobile.n8q4link.ui.home

import com.zalvaren.mobile.n8q4link.constant.Status

internal class ConnectionServiceDecisionExecutor(
    private val clearTimer: () -> Unit,
    private val publishStatus: (Status) -> Unit,
    private val stopSystemService: () -> Unit,
    private val enqueueLaunch: (Long) -> Unit,
) {
    fun consume(decision: StopRequestDecision): Boolean {
        applyEffects(
            clearTimer = decision.clearTimer,
            status = decision.publishStatus,
            stopService = decision.stopService,
            launchGeneration = null,
        )
        return decision.stopService
    }

    fun consume(decision: ConnectionServiceEventDecision) {
        applyEffects(
            clearTimer = decision.clearTimer,
            status = decision.publishStatus,
            stopService = decision.stopService,
            launchGeneration = decision.launchGeneration,
        )
    }

    private fun applyEffects(
        clearTimer: Boolean,
        status: Status?,
        stopService: Boolean,
        launchGeneration: Long?,
    ) {
        if (clearTimer) this.clearTimer()
        status?.let(publishStatus)
        if (stopService) stopSystemService()
        launchGeneration?.let(enqueueLaunch)
    }
}
