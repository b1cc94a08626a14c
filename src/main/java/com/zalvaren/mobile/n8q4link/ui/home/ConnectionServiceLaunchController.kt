/*
 * Submits service launches for the coordinator, either immediately or through enqueueOnMain.
 * launchNow re-checks canSubmitServiceLaunch, so a queued launch whose attempt was stopped or
 * superseded in the meantime does nothing.
 */
package com.zalvaren.mobile.n8q4link.ui.home

internal class ConnectionServiceLaunchController(
    private val coordinator: ConnectionAttemptCoordinator,
    private val enqueueOnMain: (() -> Unit) -> Unit,
    private val startSystemService: (Long) -> Unit,
    private val consumeDecision: (ConnectionServiceEventDecision) -> Unit,
    private val onFailure: (Long, Throwable) -> Unit,
) {
    fun enqueue(generation: Long) {
        enqueueOnMain {
            launchNow(generation)
        }
    }

    fun launchNow(generation: Long) {
        if (!coordinator.canSubmitServiceLaunch(generation)) return
        // Anything thrown inside the try, including by consumeDecision, is reported as a launch
        // failure before onFailure runs.
        try {
            startSystemService(generation)
            consumeDecision(coordinator.onSystemLaunchSubmitted(generation))
        } catch (failure: Throwable) {
            consumeDecision(coordinator.onServiceLaunchFailed(generation))
            onFailure(generation, failure)
        }
    }
}
