package com.zalvaren.mobile.n8q4link.bg

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.os.RemoteException
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.zalvaren.mobile.n8q4link.aidl.IService
import com.zalvaren.mobile.n8q4link.aidl.IServiceCallback
import com.zalvaren.mobile.n8q4link.constant.Alert
import com.zalvaren.mobile.n8q4link.constant.Status
import com.zalvaren.mobile.n8q4link.database.Settings

/**
 * Binds the service and hands its events to [callback] on the main thread. Nothing touches
 * [context] before the first connect, so it can be built while an activity is constructed. A
 * [LifecycleOwner] context is unbound when it is destroyed.
 */
class ServiceConnection(
    private val context: Context,
    private val callback: Callback,
) {
    interface Callback {
        fun onServiceStatusChanged(status: Status, generation: Long, revision: Long)

        /** The service's state when the connection is made. */
        fun onServiceSnapshot(status: Status, generation: Long, revision: Long)

        /** True when the result was handled; the service then drops it. */
        fun onServiceLaunchResult(result: ServiceLaunchResult): Boolean

        /** A launch whose result is still awaited, recovered on connect. */
        fun pendingServiceLaunchGeneration(): Long?

        fun onServiceAlert(type: Alert, message: String?, generation: Long)
    }

    private val mainHandler = Handler(Looper.getMainLooper())
    private var service: IService? = null
    private var bound = false
    private var lifecycleObserved = false

    private val connection = object : android.content.ServiceConnection {
        override fun onServiceConnected(name: ComponentName?, binder: IBinder?) {
            onConnected(IService.Stub.asInterface(binder))
        }

        override fun onServiceDisconnected(name: ComponentName?) {
            service = null
        }
    }

    private val serviceCallback = object : IServiceCallback.Stub() {
        override fun onServiceStatusChanged(status: Int, attemptGeneration: Long, revision: Long) {
            val decoded = ServiceProtocolReader.status(status) ?: return
            post { callback.onServiceStatusChanged(decoded, attemptGeneration, revision) }
        }

        override fun onServiceAlert(alertOrdinal: Int, message: String?, attemptGeneration: Long) {
            val type = ServiceProtocolReader.alert(alertOrdinal) ?: return
            post { callback.onServiceAlert(type, message, attemptGeneration) }
        }

        override fun onServiceLaunchResult(
            requestedGeneration: Long,
            accepted: Boolean,
            status: Int,
            attemptGeneration: Long,
            revision: Long,
        ) {
            val snapshot = ServiceSnapshotReader.read {
                longArrayOf(status.toLong(), attemptGeneration, revision)
            } ?: return
            post { deliverLaunchResult(ServiceLaunchResult(requestedGeneration, accepted, snapshot)) }
        }
    }

    fun connect() {
        observeLifecycle()
        bound = context.bindService(
            Intent(context, Settings.serviceClass()),
            connection,
            Context.BIND_AUTO_CREATE,
        )
    }

    fun disconnect() {
        try {
            service?.unregisterCallback(serviceCallback)
        } catch (_: RemoteException) {
        }
        service = null
        if (bound) {
            bound = false
            try {
                context.unbindService(connection)
            } catch (_: IllegalArgumentException) {
            }
        }
    }

    /** Binds again, e.g. after the service class changed. Runs on the main thread. */
    fun reconnect() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            mainHandler.post(::reconnect)
            return
        }
        disconnect()
        connect()
    }

    /**
     * Registers for events first, then reads the snapshot and recovers the launch result still
     * awaited. A null binder (the service refused the bind) leaves the connection idle.
     */
    private fun onConnected(connected: IService?) {
        connected ?: return
        service = connected
        try {
            connected.registerCallback(serviceCallback)
            ServiceSnapshotReader.read { connected.serviceSnapshot }?.let {
                callback.onServiceSnapshot(it.status, it.attemptGeneration, it.revision)
            }
            val pending = callback.pendingServiceLaunchGeneration() ?: return
            ServiceLaunchResultReader.read(connected.recoverServiceLaunchResult(pending))
                ?.let(::deliverLaunchResult)
        } catch (_: RemoteException) {
        }
    }

    private fun deliverLaunchResult(result: ServiceLaunchResult) {
        if (!callback.onServiceLaunchResult(result)) return
        try {
            service?.acknowledgeServiceLaunchResult(result.requestedGeneration)
        } catch (_: RemoteException) {
        }
    }

    /** Events that arrive after a disconnect are dropped. */
    private fun post(event: () -> Unit) {
        mainHandler.post {
            if (service != null) event()
        }
    }

    private fun observeLifecycle() {
        if (lifecycleObserved) return
        val owner = context as? LifecycleOwner ?: return
        lifecycleObserved = true
        owner.lifecycle.addObserver(
            LifecycleEventObserver { _, event ->
                if (event == Lifecycle.Event.ON_DESTROY) disconnect()
            },
        )
    }
}
