/*
 * The three kinds of event a runtime hands its callbacks: a full status snapshot, an alert tied to
 * its attempt, or a launch result.
 */
package com.zalvaren.mobile.n8q4link.bg

import com.zalvaren.mobile.n8q4link.constant.Alert

/**
 * What ServiceRuntimeProtocol delivers to registered callbacks.
 */
sealed class ServiceRuntimeEvent {
    data class StatusChanged(val snapshot: ServiceRuntimeSnapshot) : ServiceRuntimeEvent()

    data class AlertRaised(
        val type: Alert,
        val message: String?,
        val attemptGeneration: Long,
    ) : ServiceRuntimeEvent()

    data class LaunchResultAvailable(val result: ServiceLaunchResult) : ServiceRuntimeEvent()
}
