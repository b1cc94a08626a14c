/*
 * Funnels service status changes, alerts and launch results into one event queue whose events are
 * handed to registered callbacks outside the lock. Each public method changes state under
 * `monitor`, appends deliveries to `pendingEvents` and arms at most one drain, which is passed to
 * `enqueueDrain` only after the lock is released. Launch results with a positive generation stay
 * in `pendingLaunchResults` until acknowledged or evicted. They are replayed to callbacks
 * registered later, and three bookkeeping collections keep them from being queued or delivered
 * twice. `admitLaunch` starts an attempt only from Stopped, and `transitionStatus` then moves the
 * status while keeping the attempt generation.
 */
package com.zalvaren.mobile.n8q4link.bg

import com.zalvaren.mobile.n8q4link.constant.Alert
import com.zalvaren.mobile.n8q4link.constant.Status

/**
 * `enqueueDrain` receives the drain function to run later. If `deliver` throws an Exception, that
 * callback is unregistered.
 */
class ServiceRuntimeProtocol<C : Any>(
    initialSnapshot: ServiceRuntimeSnapshot,
    private val callbackRegistry: ServiceRuntimeCallbackRegistry<C>,
    private val enqueueDrain: (() -> Unit) -> Unit,
    private val deliver: (C, ServiceRuntimeEvent) -> Unit,
    private val maxPendingLaunchResults: Int = DEFAULT_MAX_PENDING_LAUNCH_RESULTS,
) {

    companion object {
        /**
         * Caps the number of retained launch results; `retainLaunchResultLocked` evicts the oldest
         * past it.
         */
        const val DEFAULT_MAX_PENDING_LAUNCH_RESULTS: Int = 64
    }

    private val monitor = Any()
    private var snapshot: ServiceRuntimeSnapshot = initialSnapshot
    /**
     * Set from arming until a drain finds the queue empty, so at most one drain is scheduled at a
     * time.
     */
    private var drainScheduled = false
    private val pendingEvents = ArrayDeque<Delivery<C>>()
    /**
     * Insertion order is retention order, which eviction walks oldest first.
     */
    private val pendingLaunchResults = LinkedHashMap<Long, ServiceLaunchResult>()
    /**
     * Generations with a broadcast LaunchResultAvailable queued but not yet taken by a drain.
     */
    private val globallyQueuedLaunchResults = LinkedHashSet<Long>()
    /**
     * Per generation, the callbacks that already have a targeted replay queued.
     */
    private val queuedLaunchTargets = LinkedHashMap<Long, MutableSet<C>>()
    /**
     * Recipients of a launch result whose delivery is running; broadcasts and replays to them are
     * suppressed meanwhile.
     */
    private val inFlightLaunchRecipients = LinkedHashMap<Long, MutableSet<C>>()

    init {
        require(initialSnapshot.attemptGeneration >= 0L)
        require(initialSnapshot.revision >= 0L)
        require(maxPendingLaunchResults > 0)
    }

    fun currentSnapshot(): ServiceRuntimeSnapshot {
        return synchronized(monitor) {
            snapshot
        }
    }

    /**
     * Returns the retained result if there is one, or else builds one from the current snapshot
     * without queuing anything. For example, with (Running, generation 5), a request for 5 is
     * accepted and a request for 4 is not. A non-positive generation gives null.
     */
    fun recoverLaunchResult(requestedGeneration: Long): ServiceLaunchResult? {
        return synchronized(monitor) {
            if (requestedGeneration <= 0L) {
                null
            } else {
                pendingLaunchResults[requestedGeneration]
                    ?: ServiceLaunchResult(
                        requestedGeneration = requestedGeneration,
                        accepted = snapshot.status != Status.Stopped &&
                            snapshot.attemptGeneration == requestedGeneration,
                        snapshot = snapshot,
                    )
            }
        }
    }

    fun admitLaunch(requestedGeneration: Long): ServiceLaunchResult {
        val (launchResult, shouldDrain) = synchronized(monitor) {
            // A retained result is returned unchanged and re-broadcast, so repeating the call with
            // one generation changes no state.
            val retainedResult = pendingLaunchResults[requestedGeneration]
            if (retainedResult != null) {
                enqueueLaunchResultLocked(retainedResult)
                retainedResult to armDrainLocked()
            } else {
                val currentSnapshot = snapshot
                // Example: from (Stopped, revision 3), request 7 gives (Starting, generation 7,
                // revision 4).
                val result = if (requestedGeneration >= 0L && currentSnapshot.status == Status.Stopped) {
                    ServiceRuntimeSnapshot(
                        status = Status.Starting,
                        attemptGeneration = requestedGeneration,
                        revision = nextRevision(currentSnapshot.revision),
                    ).also { accepted ->
                        snapshot = accepted
                    }.let { accepted ->
                        ServiceLaunchResult(
                            requestedGeneration = requestedGeneration,
                            accepted = true,
                            snapshot = accepted,
                        )
                    }
                } else {
                    ServiceLaunchResult(
                        requestedGeneration = requestedGeneration,
                        accepted = false,
                        snapshot = currentSnapshot,
                    )
                }
                // Generation 0 can start an attempt but is neither retained nor broadcast, so only
                // its StatusChanged event goes out.
                if (requestedGeneration > 0L) {
                    retainLaunchResultLocked(result)
                    enqueueLaunchResultLocked(result)
                }
                // A rejected launch leaves the snapshot as it was, so it emits no status change.
                if (result.accepted) {
                    pendingEvents += Delivery(ServiceRuntimeEvent.StatusChanged(result.snapshot))
                }
                result to armDrainLocked()
            }
        }
        // Runs after the lock is released, so `enqueueDrain` never runs while this thread holds
        // `monitor`.
        scheduleDrain(shouldDrain)
        return launchResult
    }

    fun transitionStatus(status: Status): ServiceRuntimeSnapshot {
        val (updatedSnapshot, shouldDrain) = synchronized(monitor) {
            // Any status is accepted, even the current one, and each call bumps the revision and
            // emits an event.
            val currentSnapshot = ServiceRuntimeSnapshot(
                status = status,
                attemptGeneration = snapshot.attemptGeneration,
                revision = nextRevision(snapshot.revision),
            )
            snapshot = currentSnapshot
            pendingEvents += Delivery(ServiceRuntimeEvent.StatusChanged(currentSnapshot))
            currentSnapshot to armDrainLocked()
        }
        scheduleDrain(shouldDrain)
        return updatedSnapshot
    }

    fun publishAlert(type: Alert, message: String?) {
        val shouldDrain = synchronized(monitor) {
            // Alerts are not retained, so callbacks registered later never see them.
            pendingEvents += Delivery(
                ServiceRuntimeEvent.AlertRaised(
                    type = type,
                    message = message,
                    attemptGeneration = snapshot.attemptGeneration,
                ),
            )
            armDrainLocked()
        }
        scheduleDrain(shouldDrain)
    }

    fun registerCallback(callback: C): Boolean {
        var registered = false
        val shouldDrain = synchronized(monitor) {
            // The registry decides what counts as a duplicate; replay happens only when it reports
            // a new registration.
            registered = callbackRegistry.register(callback)
            if (!registered) {
                false
            } else {
                // Replay every retained launch result to the new callback.
                pendingLaunchResults.values.forEach { result ->
                    enqueueReplayForCallbackLocked(callback, result)
                }
                armDrainLocked()
            }
        }
        scheduleDrain(shouldDrain)
        return registered
    }

    fun unregisterCallback(callback: C): Boolean {
        return synchronized(monitor) {
            // Queued targeted deliveries stay in the queue, and the drain drops them because it
            // checks the registry before delivering.
            callbackRegistry.unregister(callback)
        }
    }

    /**
     * Queued events for the generation stay in the queue; the drain skips them because the
     * retained entry is gone. A delivery already running stops before its next callback.
     */
    fun acknowledgeLaunchResult(requestedGeneration: Long): Boolean {
        return synchronized(monitor) {
            val removed = pendingLaunchResults.remove(requestedGeneration) != null
            if (removed) {
                globallyQueuedLaunchResults -= requestedGeneration
                queuedLaunchTargets -= requestedGeneration
                inFlightLaunchRecipients -= requestedGeneration
            }
            removed
        }
    }

    /**
     * A drain already running or scheduled finds the queue empty, stops and resets the flag, so
     * later events schedule a fresh one and never a second drain beside it.
     */
    fun close() {
        synchronized(monitor) {
            callbackRegistry.clear()
            pendingEvents.clear()
            pendingLaunchResults.clear()
            globallyQueuedLaunchResults.clear()
            queuedLaunchTargets.clear()
            inFlightLaunchRecipients.clear()
        }
    }

    private fun retainLaunchResultLocked(result: ServiceLaunchResult) {
        pendingLaunchResults[result.requestedGeneration] = result
        // Evicts the oldest retained results, sparing the currently running accepted attempt.
        while (pendingLaunchResults.size > maxPendingLaunchResults) {
            // Only an accepted result of the running attempt is spared. Example: with a cap of 64
            // and 65 entries where the oldest is that attempt, the second oldest is evicted.
            val activeGeneration = snapshot.attemptGeneration
                .takeIf { snapshot.status != Status.Stopped }
                ?.takeIf { generation -> pendingLaunchResults[generation]?.accepted == true }
            val evicted = pendingLaunchResults.keys.firstOrNull { generation ->
                generation != activeGeneration
            } ?: return
            pendingLaunchResults.remove(evicted)
            globallyQueuedLaunchResults -= evicted
            queuedLaunchTargets -= evicted
            inFlightLaunchRecipients -= evicted
        }
    }

    private fun enqueueLaunchResultLocked(result: ServiceLaunchResult) {
        val generation = result.requestedGeneration
        // Skips the broadcast if one is already queued or this generation is being delivered, so a
        // repeated `admitLaunch` does not deliver it again.
        if (generation !in globallyQueuedLaunchResults && generation !in inFlightLaunchRecipients) {
            globallyQueuedLaunchResults += generation
            pendingEvents += Delivery(ServiceRuntimeEvent.LaunchResultAvailable(result))
        }
    }

    private fun enqueueReplayForCallbackLocked(callback: C, result: ServiceLaunchResult) {
        val generation = result.requestedGeneration
        // A broadcast still queued will reach this callback anyway, because drain takes its
        // recipients from the registry at dequeue time.
        if (generation in globallyQueuedLaunchResults) {
            return
        }
        if (inFlightLaunchRecipients[generation]?.contains(callback) == true) {
            return
        }
        val targets = queuedLaunchTargets.getOrPut(generation) { linkedSetOf() }
        // Each callback gets at most one queued replay per generation.
        if (targets.add(callback)) {
            pendingEvents += Delivery(
                event = ServiceRuntimeEvent.LaunchResultAvailable(result),
                target = callback,
            )
        }
    }

    private fun armDrainLocked(): Boolean {
        // Returns true only to the caller that set the flag, which then owns scheduling the drain.
        if (pendingEvents.isEmpty() || drainScheduled) {
            return false
        }
        drainScheduled = true
        return true
    }

    private fun scheduleDrain(shouldSchedule: Boolean) {
        if (shouldSchedule) {
            enqueueDrain(::drain)
        }
    }

    internal fun drain() {
        while (true) {
            val (event, recipients) = synchronized(monitor) {
                var delivery: Delivery<C>
                var result: ServiceLaunchResult?
                // Skips launch results that were acknowledged or replaced since they were queued.
                do {
                    if (pendingEvents.isEmpty()) {
                        drainScheduled = false
                        return
                    }
                    delivery = pendingEvents.removeFirst()
                    result = (delivery.event as? ServiceRuntimeEvent.LaunchResultAvailable)?.result
                } while (result != null && pendingLaunchResults[result.requestedGeneration] != result)
                val recipients = delivery.target?.let { target ->
                    queuedLaunchTargets[result?.requestedGeneration]?.remove(target)
                    if (target in callbackRegistry.snapshot()) {
                        listOf(target)
                    } else {
                        emptyList()
                    }
                } ?: run {
                    if (result != null) {
                        globallyQueuedLaunchResults -= result.requestedGeneration
                    }
                    // Broadcast recipients are the registry's contents at dequeue time.
                    callbackRegistry.snapshot()
                }
                if (result != null) {
                    // Records who is being served so that replays and broadcasts for this
                    // generation are suppressed while callbacks run outside the lock.
                    inFlightLaunchRecipients[result.requestedGeneration] = recipients.toMutableSet()
                }
                delivery.event to recipients
            }
            val launchGeneration = (event as? ServiceRuntimeEvent.LaunchResultAvailable)
                ?.result
                ?.requestedGeneration
            for (callback in recipients) {
                // Checked before each callback, so an acknowledgment during the loop stops the
                // remaining deliveries.
                if (launchGeneration != null && !hasPendingLaunchResult(launchGeneration)) {
                    continue
                }
                try {
                    deliver(callback, event)
                } catch (_: Exception) {
                    // A failing callback is dropped and the loop continues with the rest.
                    unregisterCallback(callback)
                }
            }
            launchGeneration?.let { generation ->
                synchronized(monitor) {
                    // Runs only after every recipient has been tried, which lets this generation
                    // be queued again.
                    inFlightLaunchRecipients -= generation
                }
            }
        }
    }

    private fun hasPendingLaunchResult(generation: Long): Boolean {
        return synchronized(monitor) {
            generation in pendingLaunchResults
        }
    }

    /**
     * A null target means broadcast to every registered callback.
     */
    private data class Delivery<C>(
        val event: ServiceRuntimeEvent,
        val target: C? = null,
    )

    private fun nextRevision(current: Long): Long {
        /**
         * Saturates instead of wrapping, so a revision of Long.MAX_VALUE stays Long.MAX_VALUE and
         * never turns negative.
         */
        return if (current == Long.MAX_VALUE) {
            current
        } else {
            current + 1L
        }
    }
}
