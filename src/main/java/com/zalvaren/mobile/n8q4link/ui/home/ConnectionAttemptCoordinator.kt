package com.zalvaren.mobile.n8q4link.ui.home

import com.zalvaren.mobile.n8q4link.bg.ServiceLaunchResult

/**
 * The consumer always receives the decision, even when it is unhandled.
 */
internal fun dispatchServiceLaunchResult(
    coordinator: ConnectionAttemptCoordinator,
    result: ServiceLaunchResult,
    consumeDecision: (ConnectionServiceEventDecision) -> Unit,
): Boolean {
    val decision = coordinator.onServiceLaunchResult(result)
    consumeDecision(decision)
    return decision.handled
}
