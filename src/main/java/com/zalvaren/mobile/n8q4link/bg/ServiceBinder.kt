/*
 * Adapts the AIDL IService stub onto a ServiceRuntimeProtocol. Remote reads of status, generation
 * and snapshots come from the protocol's current snapshot, while in-process callers drive
 * launches, status transitions and alerts through the same protocol. Events the protocol emits are
 * turned into IServiceCallback calls by deliver. Callbacks are held in a RemoteCallbackList behind
 * a registry that deduplicates them by binder.
 */
package com.zalvaren.mobile.n8q4link.bg

import android.os.IBinder
import android.os.RemoteCallbackList
import androidx.lifecycle.MutableLiveData
import com.zalvaren.mobile.n8q4link.aidl.IService
import com.zalvaren.mobile.n8q4link.aidl.IServiceCallback
import com.zalvaren.mobile.n8q4link.constant.Alert
import com.zalvaren.mobile.n8q4link.constant.Status
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * Raw AIDL binder adapter for IPC entry points.
 * All callback transactions and reads are delegated through `ServiceRuntimeProtocol`.
 *
 * [status] : the service's currently maintained status
 */
class ServiceBinder(
    private val status: MutableLiveData<Status>,
    private val attemptGeneration: () -> Long,
) : IService.Stub()  {
    private val callbackRegistry = RemoteServiceRuntimeCallbackRegistry()
    /**
     * The status LiveData and the generation supplier are read only here, to seed the protocol
     * (Stopped if the LiveData is unset). After that, every read below comes from the protocol's
     * own snapshot. Drains are posted to the main dispatcher.
     */
    private val runtimeProtocol = ServiceRuntimeProtocol(
        initialSnapshot = ServiceRuntimeSnapshot(
            status = status.value ?: Status.Stopped,
            attemptGeneration = attemptGeneration(),
        ),
        callbackRegistry = callbackRegistry,
        enqueueDrain = { block -> GlobalScope.launch(Dispatchers.Main) { block() } },
        deliver = ::deliver,
    )

    /**
     * Maps one protocol event to the matching remote callback method. Status and Alert cross the
     * IPC boundary as ordinals, so reordering either enum changes what clients decode.
     */
    internal fun deliver(
        callback: IServiceCallback,
        event: ServiceRuntimeEvent,
    ) {
        when (event) {
            is ServiceRuntimeEvent.StatusChanged -> callback.onServiceStatusChanged(
                /* status = */ event.snapshot.status.ordinal,
                /* attemptGeneration = */ event.snapshot.attemptGeneration,
                /* revision = */ event.snapshot.revision,
            )
            is ServiceRuntimeEvent.AlertRaised -> callback.onServiceAlert(
                /* alertOrdinal = */ event.type.ordinal,
                /* message = */ event.message,
                /* attemptGeneration = */ event.attemptGeneration,
            )
            is ServiceRuntimeEvent.LaunchResultAvailable -> callback.onServiceLaunchResult(
                /* requestedGeneration = */ event.result.requestedGeneration,
                /* accepted = */ event.result.accepted,
                /* status = */ event.result.snapshot.status.ordinal,
                /* attemptGeneration = */ event.result.snapshot.attemptGeneration,
                /* revision = */ event.result.snapshot.revision,
            )
        }
    }
    /**
     * getStatus and getAttemptGeneration each take a fresh snapshot. Two separate calls can
     * therefore straddle a transition and return values from different snapshots.
     */
    override fun getStatus(): Int = runtimeProtocol.currentSnapshot().status.ordinal

    override fun getAttemptGeneration(): Long = runtimeProtocol.currentSnapshot().attemptGeneration

    /**
     * Status, generation and revision all come from one snapshot. This keeps them consistent with
     * each other, unlike reading them through the two single-value getters.
     */
    override fun getServiceSnapshot(): LongArray {
        val snapshot = runtimeProtocol.currentSnapshot()
        return ServiceSnapshotReader.encode(
            status = snapshot.status,
            generation = snapshot.attemptGeneration,
            revision = snapshot.revision,
        )
    }

    /**
     * Returns an empty array when the protocol holds no result for that generation. A client
     * therefore tests for length zero rather than null.
     */
    override fun recoverServiceLaunchResult(requestedGeneration: Long): LongArray =
        runtimeProtocol.recoverLaunchResult(requestedGeneration)?.let(ServiceLaunchResultReader::encode)
            ?: LongArray(0)

    fun currentSnapshot(): ServiceRuntimeSnapshot = runtimeProtocol.currentSnapshot()

    fun handleLaunchRequest(requestedGeneration: Long): ServiceLaunchResult =
        runtimeProtocol.admitLaunch(requestedGeneration)

    fun transitionStatus(status: Status): ServiceRuntimeSnapshot =
        runtimeProtocol.transitionStatus(status)

    fun publishAlert(type: Alert, message: String?) {
        runtimeProtocol.publishAlert(type, message)
    }
    /**
     * Registers the callback with the runtime protocol.
     */
    override fun registerCallback(callback: IServiceCallback) {
        // Registration goes through the protocol rather than straight to the registry, so the
        // protocol controls what the new callback is sent.
        runtimeProtocol.registerCallback(callback)
    }

    override fun acknowledgeServiceLaunchResult(requestedGeneration: Long) {
        runtimeProtocol.acknowledgeLaunchResult(requestedGeneration)
    }
    /**
     * Unregisters the callback; a null callback is ignored.
     */
    override fun unregisterCallback(callback: IServiceCallback?) {
        // Null is ignored, so a client may unregister unconditionally.
        callback?.let(runtimeProtocol::unregisterCallback)
    }

    fun close() {
        runtimeProtocol.close()
    }

    private class RemoteServiceRuntimeCallbackRegistry : ServiceRuntimeCallbackRegistry<IServiceCallback> {
        /**
         * Forwards a dead client's callback to the deduplicating registry so it can drop its entry
         * too. distinctCallbacks is only dereferenced when a callback dies, which happens after
         * construction has finished.
         */
        private val callbacks = object : RemoteCallbackList<IServiceCallback>() {
            override fun onCallbackDied(callback: IServiceCallback) {
                distinctCallbacks.onCallbackDied(callback)
            }
        }
        /**
         * Keys callbacks by asBinder, so the same remote callback seen through different proxy
         * objects counts once. clear ends in kill on the RemoteCallbackList.
         */
        private val distinctCallbacks: DistinctServiceRuntimeCallbackRegistry<IServiceCallback, IBinder> =
            DistinctServiceRuntimeCallbackRegistry(
                keyOf = IServiceCallback::asBinder,
                registerDelegate = callbacks::register,
                unregisterDelegate = callbacks::unregister,
                snapshotDelegate = ::snapshotCallbacks,
                clearDelegate = callbacks::kill,
            )

        override fun register(callback: IServiceCallback): Boolean =
            distinctCallbacks.register(callback)

        override fun unregister(callback: IServiceCallback): Boolean =
            distinctCallbacks.unregister(callback)

        override fun snapshot(): List<IServiceCallback> =
            distinctCallbacks.snapshot()

        override fun clear() {
            distinctCallbacks.clear()
        }

        /**
         * beginBroadcast must be paired with finishBroadcast, and the finally block guarantees the
         * pair even if getBroadcastItem throws. Because RemoteCallbackList rejects a nested
         * beginBroadcast, the items are copied out so callers can invoke them after the broadcast
         * ends.
         */
        internal fun snapshotCallbacks(): List<IServiceCallback> {
            val count = callbacks.beginBroadcast()
            return try {
                ArrayList<IServiceCallback>(count).also { items ->
                    for (index in 0 until count) {
                        items += callbacks.getBroadcastItem(index)
                    }
                }
            } finally {
                callbacks.finishBroadcast()
            }
        }
    }
}
