/*
 * Immutable record of service status, attempt generation and ordering revision.
 */
package com.zalvaren.mobile.n8q4link.bg

import com.zalvaren.mobile.n8q4link.constant.Status

data class ServiceRuntimeSnapshot(
    val status: Status,
    val attemptGeneration: Long,
    val revision: Long = 0L,
)
