/*
 * Chooses what a connection entry does from service status, node availability and whether
 * preparation is running. Status is checked first, so Starting with no nodes gives CONFIRM_STOP. A
 * null node count means not loaded and zero means empty.
 */
package com.zalvaren.mobile.n8q4link.ui.home

import com.zalvaren.mobile.n8q4link.constant.Status

object ConnectionEntryPolicy {
    fun availability(nodeCount: Int?): NodeAvailability = when {
        nodeCount == null -> NodeAvailability.NOT_LOADED
        nodeCount == 0 -> NodeAvailability.EMPTY
        else -> NodeAvailability.AVAILABLE
    }

    fun decide(
        status: Status,
        availability: NodeAvailability,
        isPreparing: Boolean,
    ): ConnectionEntryAction = when {
        status == Status.Started -> ConnectionEntryAction.DISCONNECT
        status == Status.Starting || isPreparing -> ConnectionEntryAction.CONFIRM_STOP
        status == Status.Stopping -> ConnectionEntryAction.WAIT
        availability == NodeAvailability.NOT_LOADED -> ConnectionEntryAction.REFRESH_NODES
        availability == NodeAvailability.EMPTY -> ConnectionEntryAction.SHOW_NO_NODES
        else -> ConnectionEntryAction.START_HEALTH_CHECK
    }

    fun shouldStopAfterFailure(status: Status): Boolean =
        status == Status.Starting || status == Status.Started
}
