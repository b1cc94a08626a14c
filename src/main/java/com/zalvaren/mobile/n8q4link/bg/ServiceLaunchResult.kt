package com.zalvaren.mobile.n8q4link.bg

/**
 * The service's answer to a launch request for [requestedGeneration], with the snapshot it was
 * decided against.
 */
data class ServiceLaunchResult(
    val requestedGeneration: Long,
    val accepted: Boolean,
    val snapshot: ServiceRuntimeSnapshot,
)
