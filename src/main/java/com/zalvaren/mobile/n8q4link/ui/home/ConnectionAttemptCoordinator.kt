/*
 * Tracks which numbered connection attempt owns each stage of starting and stopping a background
 * service. It turns launches, status reports, snapshots, failures and stop requests into decision
 * values that the caller applies. A generation moves from the active attempt to a launch ticket,
 * then to a submitted launch, then to service owner, and it can be latched for stop at any point.
 * beginAttempt comes first, then requestServiceLaunch, then onSystemLaunchSubmitted after the real
 * start. Finished generations are retired below a high-water mark, and revisions plus a small
 * snapshot cache reject out-of-order reports. The public methods hold the instance lock, so the
 * private helpers run under it.
 */
package com.zalvaren.mobile.n8q4link.ui.home

import com.zalvaren.mobile.n8q4link.bg.ServiceLaunchResult
import com.zalvaren.mobile.n8q4link.bg.ServiceRuntimeSnapshot
import com.zalvaren.mobile.n8q4link.constant.Status

import java.util.LinkedHashMap

/**
 * Passes a launch result through the coordinator and hands the decision to consumeDecision before
 * returning. The return value says whether the coordinator acted on the result.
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

/**
 * The default source adds one, so generations count up 1, 2, 3 and so on from the highest value
 * issued or retired.
 */
internal class ConnectionAttemptCoordinator(
    private val generationSource: ConnectionAttemptGenerationSource = ConnectionAttemptGenerationSource { it + 1 },
) {
    // Highest generation issued or adopted. It is raised with maxOf whenever a generation is
    // adopted or retired, so with the default source beginAttempt always starts above it.
    private var nextGeneration = 0L
    // Every positive generation at or below this value counts as retired. The value only grows.
    private var retiredThroughGeneration = 0L
    // Each of these four stage fields holds at most one generation: the attempt the UI started,
    // the attempt holding a launch ticket, the launch handed to the system and awaiting its
    // result, and the service owner. Different generations can sit in different stages at once.
    // For example, a new attempt can hold a ticket while an older owner is still stopping.
    private var activeGeneration: Long? = null
    private var launchTicketGeneration: Long? = null
    private var submittedLaunchGeneration: Long? = null
    private var serviceGeneration: Long? = null
    // Last status and revision accepted from the owner. Both are reset to null whenever a new
    // owner is adopted.
    private var serviceStatus: Status? = null
    private var serviceRevision: Long? = null
    // Generation latched for stop. While it is set, Starting and Started reports for that
    // generation publish Stopping instead.
    private var stopGeneration: Long? = null
    // Generation and status for which a stop command was last issued, so the same pair never
    // triggers a second command.
    private var stopCommandGeneration: Long? = null
    private var stopCommandStatus: Status? = null
    // Keeps the highest-revision snapshot seen for each generation, capped at
    // MAX_OBSERVED_SERVICE_SNAPSHOTS. A rejected launch result that carries an older snapshot is
    // replaced from here.
    private val latestObservedServiceSnapshots = LinkedHashMap<Long, ServiceRuntimeSnapshot>()

    @Synchronized
    fun beginAttempt(): Long {
        // The new generation starts above both the highest issued and the highest retired
        // generation; for example, next 3 and retired 5 give 6. A ticket from an earlier attempt
        // is dropped. An older submitted launch or service owner stays, so this attempt's launch
        // may be deferred.
        nextGeneration = generationSource.next(maxOf(nextGeneration, retiredThroughGeneration))
        launchTicketGeneration = null
        activeGeneration = nextGeneration
        return nextGeneration
    }

    @Synchronized
    fun currentGeneration(): Long? = activeGeneration

    @Synchronized
    fun launchTicketGeneration(): Long? = launchTicketGeneration

    // True only for the current attempt while it holds its own ticket, with no launch in flight,
    // no service owner and no stop latched for it.
    @Synchronized
    fun canSubmitServiceLaunch(generation: Long): Boolean =
        activeGeneration == generation &&
            launchTicketGeneration == generation &&
            submittedLaunchGeneration == null &&
            serviceGeneration == null &&
            stopGeneration != generation

    @Synchronized
    fun continuation(generation: Long): ConnectionAttemptContinuation =
        if (activeGeneration == generation && stopGeneration != generation) {
            ConnectionAttemptContinuation.CONTINUE
        } else {
            ConnectionAttemptContinuation.IGNORE
        }

    // Returns IGNORE for a stopped or superseded attempt, and for one already ticketed, submitted
    // or owning. Otherwise the attempt takes the ticket. The result is START when nothing else is
    // submitted or owns the service, and DEFER when it is not. A deferred ticket is later handed
    // out as launchGeneration by releaseDeferredLaunch or onOwnedServiceStopped.
    @Synchronized
    fun requestServiceLaunch(generation: Long): ServiceLaunchAction =
        when {
            continuation(generation) == ConnectionAttemptContinuation.IGNORE -> ServiceLaunchAction.IGNORE
            serviceGeneration == generation ||
                launchTicketGeneration == generation ||
                submittedLaunchGeneration == generation -> ServiceLaunchAction.IGNORE
            else -> {
                launchTicketGeneration = generation
                if (serviceGeneration == null && submittedLaunchGeneration == null) {
                    ServiceLaunchAction.START
                } else {
                    ServiceLaunchAction.DEFER
                }
            }
        }

    @Synchronized
    fun onSystemLaunchSubmitted(generation: Long): ConnectionServiceEventDecision {
        // Ignored unless canSubmitServiceLaunch still holds. Otherwise the ticket becomes the
        // submitted launch and Starting is published.
        if (!canSubmitServiceLaunch(generation)) return ConnectionServiceEventDecision(false, null, false, null, false)
        launchTicketGeneration = null
        submittedLaunchGeneration = generation
        return ConnectionServiceEventDecision(
            handled = true,
            publishStatus = Status.Starting,
            stopService = false,
            launchGeneration = null,
            clearTimer = false,
        )
    }

    // Forwards to onSystemLaunchSubmitted, so it takes the same lock and returns the same result.
    @Deprecated("Use onSystemLaunchSubmitted")
    fun onServiceLaunchSubmitted(generation: Long): ConnectionServiceEventDecision =
        onSystemLaunchSubmitted(generation)

    @Synchronized
    fun requestStop(generation: Long? = null): StopRequestDecision {
        // The target is the given generation, else the service owner, else the active attempt.
        // With none of them there is nothing to stop.
        val stopGeneration = generation ?: serviceGeneration ?: activeGeneration ?: return StopRequestDecision(false, null, false)
        val ownsGeneration =
            activeGeneration == stopGeneration ||
                launchTicketGeneration == stopGeneration ||
                submittedLaunchGeneration == stopGeneration ||
                serviceGeneration == stopGeneration ||
                this.stopGeneration == stopGeneration
        // A generation that sits in no stage yields an empty decision.
        if (!ownsGeneration) {
            return StopRequestDecision(false, null, false)
        }
        // The attempt and its ticket are released before the latch check, so they are cleared even
        // when the call then returns an empty decision.
        if (activeGeneration == stopGeneration) activeGeneration = null
        if (launchTicketGeneration == stopGeneration) launchTicketGeneration = null
        val hasOldSubmission = submittedLaunchGeneration == stopGeneration
        if (this.stopGeneration == stopGeneration) return StopRequestDecision(false, null, false)
        // Only a generation with a service or a submitted launch is latched for stop. A generation
        // that was only active or ticketed is simply dropped.
        if (serviceGeneration == stopGeneration || hasOldSubmission) this.stopGeneration = stopGeneration
        val ownsService = serviceGeneration == stopGeneration
        // A stop command goes out only for an owned service that is Starting or Started, and only
        // once per generation and status.
        val issueStopCommand = ownsService && shouldIssueStop(stopGeneration, serviceStatus)
        // Example: if owner 4 is Started, requestStop(4) yields a stop command and Stopping.
        // Stopping only active attempt 5 while owner 4 runs yields no status, because 4 still owns
        // what is shown.
        val nextStatus = when {
            ownsService || hasOldSubmission -> Status.Stopping
            serviceGeneration == null && submittedLaunchGeneration == null -> Status.Stopped
            else -> null
        }
        // Idle is reached only when no service owner and no submitted launch remain, whichever
        // generation they belong to.
        val shouldReturnToIdle = serviceGeneration == null && submittedLaunchGeneration == null
        return StopRequestDecision(issueStopCommand, nextStatus, shouldReturnToIdle)
    }

    // Without a revision, the owner's status is accepted even if it moves backwards, because this
    // path does not ask for strict ordering.
    @Synchronized
    fun onServiceStatus(status: Status, generation: Long): ConnectionServiceEventDecision =
        onServiceStatusInternal(status, generation, revision = null)

    /** Includes the service revision so out-of-order snapshots can be rejected. */
    @Synchronized
    fun onServiceStatus(
        status: Status,
        generation: Long,
        revision: Long,
    ): ConnectionServiceEventDecision = onServiceStatusInternal(status, generation, revision)

    // Shared by live status events and by snapshots routed here. Adoption happens before the
    // ownership check, so the first non-Stopped report for a submitted launch makes it the owner.
    private fun onServiceStatusInternal(
        status: Status,
        generation: Long,
        revision: Long?,
    ): ConnectionServiceEventDecision {
        // A negative revision is malformed; such an event never changes any state.
        if (revision != null && revision < 0L) {
            return ConnectionServiceEventDecision(false, null, false, null, false)
        }
        // Recorded before any ownership check, so even an ignored event that has a revision can
        // later replace an older snapshot in a rejected launch result.
        rememberObservedSnapshot(status, generation, revision)

        if (status == Status.Stopped &&
            submittedLaunchGeneration == generation &&
            serviceGeneration != generation
        ) {
            // A terminal status for a submitted launch without a service owner ends that launch.
            return onSubmittedServiceStopped(generation)
        }
        if (
            submittedLaunchGeneration == generation &&
            status != Status.Stopped
        ) {
            // Progress of the submitted launch adopts its generation as service owner before the
            // launch result arrives.
            submittedLaunchGeneration = null
            serviceGeneration = generation
            serviceStatus = null
            serviceRevision = null
            nextGeneration = maxOf(nextGeneration, generation)
        } else if (
            serviceGeneration == null &&
            submittedLaunchGeneration == null &&
            activeGeneration == null &&
            launchTicketGeneration == null &&
            (status == Status.Starting || status == Status.Started) &&
            !isRetired(generation)
        ) {
            // With nothing in flight, only a fresh, non-retired Starting/Started generation is adopted.
            serviceGeneration = generation
            serviceStatus = null
            serviceRevision = null
            nextGeneration = maxOf(nextGeneration, generation)
        }
        // Any generation that is not the owner after the adoption steps gets an empty decision.
        if (serviceGeneration != generation) {
            return ConnectionServiceEventDecision(false, null, false, null, false)
        }

        return onOwnedServiceStatus(
            status = status,
            generation = generation,
            revision = revision,
        )
    }

    @Synchronized
    fun onConnectionFailure(generation: Long): ConnectionServiceEventDecision {
        // A failure is owned if its generation holds the service or any attempt stage, including a
        // latched stop.
        val ownsService = serviceGeneration == generation
        val ownsAttempt =
            activeGeneration == generation ||
                launchTicketGeneration == generation ||
                submittedLaunchGeneration == generation ||
                stopGeneration == generation
        if (!ownsService && !ownsAttempt) {
            // When anything is in flight, or the generation is retired, a failure that no stage
            // owns is stale and is ignored.
            val reconnectFailureIsStale =
                activeGeneration != null ||
                    launchTicketGeneration != null ||
                    submittedLaunchGeneration != null ||
                    serviceGeneration != null ||
                    stopGeneration != null ||
                    isRetired(generation)
            if (reconnectFailureIsStale) {
                return ConnectionServiceEventDecision(
                    handled = false,
                    publishStatus = null,
                    stopService = false,
                    launchGeneration = null,
                    clearTimer = false,
                )
            }

            // An unknown, non-retired generation failing while nothing is in flight is retired and
            // returns to idle.
            nextGeneration = maxOf(nextGeneration, generation)
            retire(generation)
            return ConnectionServiceEventDecision(
                handled = true,
                publishStatus = Status.Stopped,
                stopService = false,
                launchGeneration = null,
                clearTimer = true,
            )
        }

        // An owned failure removes the generation from the attempt stages. A service owner is kept
        // and latched for stop, and it is retired only when it reports Stopped.
        if (activeGeneration == generation) activeGeneration = null
        if (launchTicketGeneration == generation) launchTicketGeneration = null
        if (submittedLaunchGeneration == generation) submittedLaunchGeneration = null
        if (!ownsService && stopGeneration == generation) stopGeneration = null
        // An owned service keeps its generation latched for stop until it reports Stopped.
        if (ownsService) stopGeneration = generation
        // With no service for this generation there is nothing left to wait for, so it is retired
        // now and its stop-command record is dropped.
        if (!ownsService) {
            retire(generation)
            clearStopCommand(generation)
        }
        // An activeGeneration equal to the failed one was already cleared, so any value left here
        // is a newer attempt. A newer attempt suppresses Stopped and keeps the timer.
        val hasNewerActiveAttempt = activeGeneration != null && activeGeneration != generation
        val shouldReturnToIdle = !hasNewerActiveAttempt

        // Example: if owner 4 is Started and fails with no other attempt, Stopped is published,
        // the timer is cleared and one stop command is requested.
        return ConnectionServiceEventDecision(
            handled = true,
            publishStatus = if (hasNewerActiveAttempt) null else Status.Stopped,
            stopService = ownsService && shouldIssueStop(generation, serviceStatus),
            launchGeneration = null,
            clearTimer = shouldReturnToIdle,
        )
    }

    @Synchronized
    fun onServiceLaunchFailed(generation: Long): ConnectionServiceEventDecision {
        // Only the generation holding the ticket or the submitted launch can fail a launch. It is
        // cleared from every stage except service owner, then retired.
        val ownsLaunch = launchTicketGeneration == generation || submittedLaunchGeneration == generation
        if (!ownsLaunch) return ConnectionServiceEventDecision(false, null, false, null, false)
        launchTicketGeneration = null
        submittedLaunchGeneration = null
        if (stopGeneration == generation) stopGeneration = null
        clearStopCommand(generation)
        if (activeGeneration == generation) activeGeneration = null
        retire(generation)
        val hasNewerActiveAttempt = activeGeneration != null && activeGeneration != generation
        val hasServiceOwner = serviceGeneration != null
        // Stopped is published only when no newer attempt and no service owner remain.
        // releaseDeferredLaunch may then turn the result into a launch for a waiting ticket.
        return ConnectionServiceEventDecision(
            handled = true,
            publishStatus = if (hasNewerActiveAttempt || hasServiceOwner) null else Status.Stopped,
            stopService = false,
            launchGeneration = null,
            clearTimer = !hasNewerActiveAttempt && !hasServiceOwner,
        ).releaseDeferredLaunch()
    }

    @Synchronized
    fun serviceOwnerGeneration(): Long? = serviceGeneration

    @Synchronized
    fun serviceOwnerStatus(): Status? = serviceStatus

    @Synchronized
    fun submittedLaunchGeneration(): Long? = submittedLaunchGeneration

    /** The submitted launch generation that is still awaiting its launch result. */
    @Synchronized
    fun launchResultRecoveryGeneration(): Long? = submittedLaunchGeneration

    @Synchronized
    fun acceptsServiceAlert(generation: Long): Boolean =
        serviceGeneration == generation || submittedLaunchGeneration == generation

    /**
     * Applies a service launch result. A rejected generation never becomes the service owner.
     */
    @Synchronized
    fun onServiceLaunchResult(result: ServiceLaunchResult): ConnectionServiceEventDecision =
        if (result.accepted) onAcceptedServiceLaunch(result) else onRejectedServiceLaunch(result)

    @Synchronized
    fun reconcileServiceSnapshot(
        status: Status,
        generation: Long,
    ): ConnectionServiceEventDecision =
        reconcileServiceSnapshotInternal(status, generation, revision = null)

    /** Stale or regressing snapshots are rejected unless their revision is newer. */
    @Synchronized
    fun reconcileServiceSnapshot(
        status: Status,
        generation: Long,
        revision: Long,
    ): ConnectionServiceEventDecision =
        reconcileServiceSnapshotInternal(status, generation, revision)

    // Reconciles a snapshot read from the service, which may describe any generation. Unlike a
    // status event, it can adopt an owner while attempts are still in flight, and it checks status
    // order strictly.
    private fun reconcileServiceSnapshotInternal(
        status: Status,
        generation: Long,
        revision: Long?,
    ): ConnectionServiceEventDecision {
        // A negative revision is malformed.
        if (revision != null && revision < 0L) {
            return ConnectionServiceEventDecision(
                handled = false,
                publishStatus = null,
                stopService = false,
                launchGeneration = null,
                clearTimer = false,
            )
        }
        rememberObservedSnapshot(status, generation, revision)

        // Stopped is handled like a service status event, whoever owns the generation.
        if (status == Status.Stopped) {
            return onServiceStatusInternal(status, generation, revision)
        }

        // The owner's snapshot goes to the owner; a submitted launch's snapshot is handled like a
        // service status event.
        if (serviceGeneration == generation) {
            return onOwnedServiceStatus(
                status = status,
                generation = generation,
                revision = revision,
                strictlyMonotonic = true,
            )
        }
        if (submittedLaunchGeneration == generation) {
            return onServiceStatusInternal(status, generation, revision)
        }

        if (isRetired(generation)) {
            return ConnectionServiceEventDecision(
                handled = false,
                publishStatus = null,
                stopService = false,
                launchGeneration = null,
                clearTimer = false,
            )
        }

        val currentOwner = serviceGeneration
        if (currentOwner != null && currentOwner != generation) {
            // A different service owner is kept; the snapshot is ignored.
            return ConnectionServiceEventDecision(
                handled = false,
                publishStatus = null,
                stopService = false,
                launchGeneration = null,
                clearTimer = false,
            )
        }

        if (currentOwner == null) {
            val hasDifferentSubmitted =
                submittedLaunchGeneration != null && submittedLaunchGeneration != generation
            if (!hasDifferentSubmitted) {
                // Without another submitted launch, the snapshot supersedes every in-flight launch
                // state and its pending stop command.
                activeGeneration = null
                launchTicketGeneration = null
                submittedLaunchGeneration = null
                stopGeneration = null
                stopCommandGeneration = null
                stopCommandStatus = null
            }
            // The snapshot's generation becomes the owner even when a different launch is still
            // submitted. That launch stays in submittedLaunchGeneration.
            serviceGeneration = generation
            serviceStatus = null
            serviceRevision = null
            nextGeneration = maxOf(nextGeneration, generation)
            // If that other launch is latched for stop, Stopping is published and the snapshot's
            // own status is not recorded, so serviceStatus stays null.
            if (hasDifferentSubmitted && stopGeneration == submittedLaunchGeneration) {
                return ConnectionServiceEventDecision(
                    handled = true,
                    publishStatus = Status.Stopping,
                    stopService = false,
                    launchGeneration = null,
                    clearTimer = false,
                )
            }
        }

        return onOwnedServiceStatus(
            status = status,
            generation = generation,
            revision = revision,
            strictlyMonotonic = true,
        )
    }

    // Prefers the active attempt, then a latched stop, then a submitted launch, then the owner,
    // and last a lone ticket.
    @Synchronized
    fun eventGeneration(): Long? = activeGeneration ?: stopGeneration ?: submittedLaunchGeneration ?: serviceGeneration ?: launchTicketGeneration

    // An accepted result is applied only when all of these hold: its snapshot names the requested
    // generation and is not Stopped; that generation holds a ticket, a submitted launch or the
    // service; and a new owner is not retired.
    private fun onAcceptedServiceLaunch(result: ServiceLaunchResult): ConnectionServiceEventDecision {
        val generation = result.requestedGeneration
        val snapshot = result.snapshot
        val hasValidSnapshot =
            snapshot.attemptGeneration == generation &&
                snapshot.status != Status.Stopped
        val alreadyOwnsService = serviceGeneration == generation
        val trustedLaunchObject =
            submittedLaunchGeneration == generation ||
                launchTicketGeneration == generation ||
                alreadyOwnsService
        if (!hasValidSnapshot || !trustedLaunchObject || (!alreadyOwnsService && isRetired(generation))) {
            return ConnectionServiceEventDecision(
                handled = false,
                publishStatus = null,
                stopService = false,
                launchGeneration = null,
                clearTimer = false,
            )
        }
        // The generation moves from its launch stage to owner. An existing owner keeps its status
        // and revision, so the snapshot is checked against them.
        if (launchTicketGeneration == generation) launchTicketGeneration = null
        if (submittedLaunchGeneration == generation) submittedLaunchGeneration = null
        if (!alreadyOwnsService) {
            serviceGeneration = generation
            serviceStatus = null
            serviceRevision = null
        }
        nextGeneration = maxOf(nextGeneration, generation)
        val decision = onOwnedServiceStatus(
            status = snapshot.status,
            generation = generation,
            revision = snapshot.revision,
            strictlyMonotonic = true,
        )
        // A stale snapshot for an existing owner still counts as handled but changes nothing. For
        // a new owner the status decision is returned as it is.
        return if (decision.handled || !alreadyOwnsService) {
            decision
        } else {
            ConnectionServiceEventDecision(
                handled = true,
                publishStatus = null,
                stopService = false,
                launchGeneration = null,
                clearTimer = false,
            )
        }
    }

    // Only the generation holding the ticket or the submitted launch is affected. It is removed
    // from every stage except owner and retired, and then the result's snapshot decides what is
    // shown.
    private fun onRejectedServiceLaunch(result: ServiceLaunchResult): ConnectionServiceEventDecision {
        val generation = result.requestedGeneration
        val ownsRejectedSubmission =
            submittedLaunchGeneration == generation || launchTicketGeneration == generation
        if (!ownsRejectedSubmission) {
            return ConnectionServiceEventDecision(
                handled = false,
                publishStatus = null,
                stopService = false,
                launchGeneration = null,
                clearTimer = false,
            )
        }
        if (activeGeneration == generation) activeGeneration = null
        if (launchTicketGeneration == generation) launchTicketGeneration = null
        if (submittedLaunchGeneration == generation) submittedLaunchGeneration = null
        if (stopGeneration == generation) stopGeneration = null
        clearStopCommand(generation)
        retire(generation)

        return reconcileRejectedSnapshot(result.snapshot, generation).releaseDeferredLaunch()
    }

    // The snapshot may name a different generation, such as one already running in the service. A
    // newer cached snapshot for that generation replaces it; for example, result revision 2 and
    // cached revision 5 use the cached one.
    private fun reconcileRejectedSnapshot(
        resultSnapshot: ServiceRuntimeSnapshot,
        rejectedGeneration: Long,
    ): ConnectionServiceEventDecision {
        val observed = latestObservedServiceSnapshots[resultSnapshot.attemptGeneration]
        val snapshot =
            if (observed != null &&
                observed.attemptGeneration == resultSnapshot.attemptGeneration &&
                observed.revision > resultSnapshot.revision
            ) {
                observed
            } else {
                resultSnapshot
            }
        val attemptGeneration = snapshot.attemptGeneration
        val currentRevision = serviceRevision
        // If the owner has already seen this revision or a later one, nothing changes.
        val ownsObservedSnapshot =
            serviceGeneration == attemptGeneration &&
                currentRevision != null &&
                snapshot.revision <= currentRevision
        if (ownsObservedSnapshot) {
            return ConnectionServiceEventDecision(
                handled = true,
                publishStatus = null,
                stopService = false,
                launchGeneration = null,
                clearTimer = false,
            )
        }
        // A Stopped snapshot for the owner ends it through onOwnedServiceStopped. For any other
        // generation, Stopped and a timer clear are emitted only when there is no owner.
        if (snapshot.status == Status.Stopped) {
            return if (serviceGeneration == attemptGeneration) {
                onOwnedServiceStatus(
                    status = Status.Stopped,
                    generation = attemptGeneration,
                    revision = snapshot.revision,
                    strictlyMonotonic = true,
                ).asHandled()
            } else {
                ConnectionServiceEventDecision(
                    handled = true,
                    publishStatus = Status.Stopped.takeIf { serviceGeneration == null },
                    stopService = false,
                    launchGeneration = null,
                    clearTimer = serviceGeneration == null,
                )
            }
        }

        // A snapshot is adopted only if it names a different generation than the rejected one, and
        // it never displaces another owner. Example: launch 6 is rejected and the snapshot says 5
        // is Started at revision 3 with no owner; 5 becomes owner and Started is published.
        val canAdoptObservedOwner =
            attemptGeneration != rejectedGeneration &&
                (serviceGeneration == null || serviceGeneration == attemptGeneration)
        if (!canAdoptObservedOwner) {
            return ConnectionServiceEventDecision(
                handled = true,
                publishStatus = null,
                stopService = false,
                launchGeneration = null,
                clearTimer = false,
            )
        }
        if (serviceGeneration == null) {
            serviceGeneration = attemptGeneration
            serviceStatus = null
            serviceRevision = null
            nextGeneration = maxOf(nextGeneration, attemptGeneration)
        }
        return onOwnedServiceStatus(
            status = snapshot.status,
            generation = attemptGeneration,
            revision = snapshot.revision,
            strictlyMonotonic = true,
        ).asHandled()
    }

    // Applies when the current attempt is waiting with its ticket and nothing else is submitted,
    // owning or stopping it. The decision is then rewritten to launch that ticket: its status is
    // dropped and the timer is kept, so the UI goes straight to the new launch.
    private fun ConnectionServiceEventDecision.releaseDeferredLaunch(): ConnectionServiceEventDecision {
        val active = activeGeneration
        val ticket = launchTicketGeneration
        val shouldStartWaitingLaunch =
            active != null &&
                ticket != null &&
                ticket == active &&
                serviceGeneration == null &&
                submittedLaunchGeneration == null &&
                stopGeneration != active
        return if (shouldStartWaitingLaunch) {
            copy(
                publishStatus = null,
                launchGeneration = ticket,
                clearTimer = false,
            )
        } else {
            this
        }
    }

    // Applies a status for the owner after the revision or ordering check. The status is stored
    // before the decision is built.
    private fun onOwnedServiceStatus(
        status: Status,
        generation: Long,
        revision: Long? = null,
        strictlyMonotonic: Boolean = false,
    ): ConnectionServiceEventDecision {
        if (!acceptServiceStatus(status, revision, strictlyMonotonic)) {
            return ConnectionServiceEventDecision(
                handled = false,
                publishStatus = null,
                stopService = false,
                launchGeneration = null,
                clearTimer = false,
            )
        }
        serviceStatus = status
        return when (status) {
            Status.Starting, Status.Started -> {
                // With a stop latched, Starting or Started publish Stopping and resend the stop
                // command once for each new status. For example, a command sent during Starting is
                // sent again when Started arrives.
                if (stopGeneration == generation) {
                    ConnectionServiceEventDecision(
                        handled = true,
                        publishStatus = Status.Stopping,
                        stopService = shouldIssueStop(generation, status),
                        launchGeneration = null,
                        clearTimer = false,
                    )
                } else {
                    ConnectionServiceEventDecision(
                        handled = true,
                        publishStatus = status,
                        stopService = false,
                        launchGeneration = null,
                        clearTimer = false,
                    )
                }
            }

            Status.Stopping -> {
                ConnectionServiceEventDecision(
                    handled = true,
                    publishStatus = Status.Stopping,
                    stopService = false,
                    launchGeneration = null,
                    clearTimer = false,
                )
            }

            Status.Stopped -> {
                onOwnedServiceStopped(generation)
            }
        }
    }

    // A launch that stops before owning the service is cleared from all stages and retired.
    // Stopped is published only when no other owner exists, and then a waiting ticket may be
    // released.
    private fun onSubmittedServiceStopped(generation: Long): ConnectionServiceEventDecision {
        submittedLaunchGeneration = null
        if (activeGeneration == generation) activeGeneration = null
        if (launchTicketGeneration == generation) launchTicketGeneration = null
        if (stopGeneration == generation) stopGeneration = null
        clearStopCommand(generation)
        retire(generation)
        val hasServiceOwner = serviceGeneration != null
        val decision = if (hasServiceOwner) {
            ConnectionServiceEventDecision(
                handled = true,
                publishStatus = null,
                stopService = false,
                launchGeneration = null,
                clearTimer = false,
            )
        } else {
            ConnectionServiceEventDecision(
                handled = true,
                publishStatus = Status.Stopped,
                stopService = false,
                launchGeneration = null,
                clearTimer = true,
            )
        }
        return decision.releaseDeferredLaunch()
    }

    // Clears the owner's stages and retires its generation.
    private fun onOwnedServiceStopped(generation: Long): ConnectionServiceEventDecision {
        serviceGeneration = null
        serviceStatus = null
        serviceRevision = null
        if (submittedLaunchGeneration == generation) submittedLaunchGeneration = null
        if (stopGeneration == generation) stopGeneration = null
        clearStopCommand(generation)
        if (activeGeneration == generation) activeGeneration = null
        retire(generation)

        // Another submitted launch is still awaiting its result, so nothing is released. Stopping
        // is shown only if that launch is latched for stop.
        val hasNewerSubmittedLaunch = submittedLaunchGeneration != null
        if (hasNewerSubmittedLaunch) {
            return ConnectionServiceEventDecision(
                handled = true,
                publishStatus = Status.Stopping.takeIf { stopGeneration == submittedLaunchGeneration },
                stopService = false,
                launchGeneration = null,
                clearTimer = false,
            )
        }

        // The stopped generation was cleared from activeGeneration above, so any value left is a
        // newer attempt.
        val retainedAttempt = activeGeneration?.takeIf { it != generation }
        val releasedTicket = launchTicketGeneration?.takeIf { ticket ->
            retainedAttempt != null && ticket == retainedAttempt
        }

        // A remaining attempt keeps the state and gets its matching launch ticket released;
        // otherwise the coordinator returns to idle.
        return if (retainedAttempt != null) {
            ConnectionServiceEventDecision(
                handled = true,
                publishStatus = null,
                stopService = false,
                launchGeneration = releasedTicket,
                clearTimer = false,
            )
        } else {
            ConnectionServiceEventDecision(
                handled = true,
                publishStatus = Status.Stopped,
                stopService = false,
                launchGeneration = null,
                clearTimer = true,
            )
        }
    }

    // Never issues a command for a null, Stopping or Stopped status, nor twice for the same
    // generation and status. Otherwise it records the pair and returns true.
    private fun shouldIssueStop(generation: Long, status: Status?): Boolean {
        if (status == null || status == Status.Stopped || status == Status.Stopping) return false
        if (stopCommandGeneration == generation && stopCommandStatus == status) return false
        stopCommandGeneration = generation
        stopCommandStatus = status
        return true
    }

    // Forgets the record only when it belongs to this generation, so another generation's record
    // stays.
    private fun clearStopCommand(generation: Long) {
        if (stopCommandGeneration == generation) {
            stopCommandGeneration = null
            stopCommandStatus = null
        }
    }

    // Non-positive generations never enter the retired range, and isRetired excludes them too, but
    // every call raises nextGeneration. Retiring one generation retires all lower ones: for
    // example, retired 4 and retire(7) make isRetired(5) true.
    private fun retire(generation: Long) {
        if (generation > 0L) retiredThroughGeneration = maxOf(retiredThroughGeneration, generation)
        nextGeneration = maxOf(nextGeneration, generation)
    }

    private fun isRetired(generation: Long): Boolean =
        generation > 0 && generation <= retiredThroughGeneration

    // With a revision, only one strictly greater than the last accepted revision passes, whatever
    // the status, and it is stored. For example, after 7, revision 7 is rejected and 8 is accepted
    // even for Started to Starting. Without a revision, only strict callers reject a status
    // regression.
    private fun acceptServiceStatus(
        nextStatus: Status,
        revision: Long?,
        strictlyMonotonic: Boolean,
    ): Boolean {
        val currentStatus = serviceStatus
        val currentRevision = serviceRevision
        if (revision != null) {
            if (revision < 0L) return false
            if (currentRevision != null) {
                if (revision < currentRevision) return false
                if (revision == currentRevision) return false
            }
            serviceRevision = revision
            return true
        }
        return !(strictlyMonotonic && currentStatus.isStatusRegression(nextStatus))
    }

    // A move to Stopped is never a regression, and neither is any move from null, Starting or
    // Stopped.
    private fun Status?.isStatusRegression(next: Status): Boolean =
        when (this) {
            Status.Started -> next == Status.Starting
            Status.Stopping -> next == Status.Starting || next == Status.Started
            else -> false
        }

    // Used after a rejected launch has already been consumed, so the caller sees the result as
    // handled even if its status was stale.
    private fun ConnectionServiceEventDecision.asHandled(): ConnectionServiceEventDecision =
        if (handled) this else copy(handled = true)

    // Keeps the highest revision for each generation, and a tie replaces the stored snapshot. The
    // map keeps insertion order and updating a generation does not move it, so above eight entries
    // the earliest-inserted generation is evicted.
    private fun rememberObservedSnapshot(status: Status, generation: Long, revision: Long?) {
        if (revision == null) return
        val snapshot = ServiceRuntimeSnapshot(
            status = status,
            attemptGeneration = generation,
            revision = revision,
        )
        val existing = latestObservedServiceSnapshots[generation]
        if (existing == null || revision >= existing.revision) {
            latestObservedServiceSnapshots[generation] = snapshot
        }
        while (latestObservedServiceSnapshots.size > MAX_OBSERVED_SERVICE_SNAPSHOTS) {
            latestObservedServiceSnapshots.remove(latestObservedServiceSnapshots.entries.first().key)
        }
    }

    private companion object {
        const val MAX_OBSERVED_SERVICE_SNAPSHOTS = 8
    }
}
