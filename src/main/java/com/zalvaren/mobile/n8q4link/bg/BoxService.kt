package com.zalvaren.mobile.n8q4link.bg

import android.app.Service
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.VpnService
import androidx.core.content.ContextCompat
import androidx.lifecycle.MutableLiveData
import com.zalvaren.mobile.n8q4link.Application
import com.zalvaren.mobile.n8q4link.constant.Alert
import com.zalvaren.mobile.n8q4link.constant.Status
import com.zalvaren.mobile.n8q4link.database.ProfileManager
import com.zalvaren.mobile.n8q4link.database.Settings
import io.nekohasekai.libbox.CommandServer
import io.nekohasekai.libbox.Libbox
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File
import io.nekohasekai.libbox.BoxService as Engine

/**
 * Runs the engine for the selected profile inside [service] and publishes its status through
 * [binder]. Status changes happen on the main thread only; reading the profile and starting the
 * engine run on the IO dispatcher.
 */
class BoxService(private val service: Service) {
    companion object {
        /** Extra of the start intent: the connection attempt the launch belongs to. */
        const val EXTRA_ATTEMPT_GENERATION =
            "com.zalvaren.mobile.n8q4link.extra.CONNECTION_ATTEMPT_GENERATION"
        internal const val ACTION_STOP = "com.zalvaren.mobile.n8q4link.action.STOP_SERVICE"

        /**
         * Asks the service to stop, from any thread. Nothing happens when it is not running.
         */
        fun stop() {
            Application.application.sendBroadcast(
                Intent(ACTION_STOP).setPackage(Application.application.packageName),
            )
        }
    }

    private val status = MutableLiveData(Status.Stopped)
    private var attemptGeneration = 0L
    val binder = ServiceBinder(status) { attemptGeneration }
    private val notification = ServiceNotification(service)
    private val scope = CoroutineScope(Dispatchers.Main.immediate)
    private var startSerial = 0L
    private var running: RunningEngine? = null
    private var receiverRegistered = false

    private val stopReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (intent.action == ACTION_STOP) stopService()
        }
    }

    /**
     * The start came from startForegroundService, so the service enters the foreground on every
     * start, also one that is turned down. Only a Stopped runtime accepts a launch.
     */
    fun onStartCommand(intent: Intent?): Int {
        val generation = intent?.getLongExtra(EXTRA_ATTEMPT_GENERATION, 0L) ?: 0L
        notification.show(binder.currentSnapshot().status)
        val result = binder.handleLaunchRequest(generation)
        if (!result.accepted) {
            if (result.snapshot.status == Status.Stopped) {
                notification.close()
                service.stopSelf()
            }
            return Service.START_NOT_STICKY
        }
        attemptGeneration = generation
        status.value = Status.Starting
        if (!receiverRegistered) {
            ContextCompat.registerReceiver(
                service,
                stopReceiver,
                IntentFilter(ACTION_STOP),
                ContextCompat.RECEIVER_NOT_EXPORTED,
            )
            receiverRegistered = true
        }
        val serial = ++startSerial
        scope.launch { startEngine(serial) }
        return Service.START_NOT_STICKY
    }

    private suspend fun startEngine(serial: Long) {
        if (service is VpnService && VpnService.prepare(service) != null) {
            fail(Alert.RequestVPNPermission, null)
            return
        }
        val started = try {
            withContext(Dispatchers.IO) { openEngine() }
        } catch (failure: StartFailure) {
            if (isCurrentStart(serial)) fail(failure.alert, failure.message)
            return
        }
        // A stop, or a newer launch, came in while the engine was starting.
        if (!isCurrentStart(serial)) {
            started.close()
            return
        }
        running = started
        setStatus(Status.Started)
        notification.show(Status.Started, started.profileName)
    }

    private fun isCurrentStart(serial: Long) =
        serial == startSerial && binder.currentSnapshot().status == Status.Starting

    /**
     * An empty or missing configuration is EmptyConfiguration; the engine's own errors are
     * reported by the step that failed.
     */
    private fun openEngine(): RunningEngine {
        val profile = ProfileManager.get(Settings.selectedProfile)
        val content = profile?.typed?.path
            ?.let(::File)
            ?.takeIf { it.isFile }
            ?.readText()
        if (profile == null || content.isNullOrBlank()) {
            throw StartFailure(Alert.EmptyConfiguration, null)
        }
        val commandServer = Libbox.newCommandServer()
        try {
            commandServer.start()
        } catch (e: Exception) {
            throw StartFailure(Alert.StartCommandServer, e.message)
        }
        val engine = try {
            Libbox.newService(content)
        } catch (e: Exception) {
            commandServer.close()
            throw StartFailure(Alert.CreateService, e.message)
        }
        try {
            engine.start()
        } catch (e: Exception) {
            engine.close()
            commandServer.close()
            throw StartFailure(Alert.StartService, e.message)
        }
        commandServer.setService(engine)
        return RunningEngine(profile.name, engine, commandServer)
    }

    /**
     * The alert goes out before the stop, while the attempt still owns the service, so that its
     * clients accept it.
     */
    private fun fail(alert: Alert, message: String?) {
        binder.publishAlert(alert, message)
        stopService()
    }

    private fun stopService() {
        val current = binder.currentSnapshot().status
        if (current != Status.Starting && current != Status.Started) return
        setStatus(Status.Stopping)
        running?.close()
        running = null
        notification.close()
        setStatus(Status.Stopped)
        service.stopSelf()
    }

    private fun setStatus(newStatus: Status) {
        status.value = newStatus
        binder.transitionStatus(newStatus)
    }

    /** The system took the VPN away, e.g. for another VPN app. */
    fun onRevoke() {
        stopService()
    }

    fun onDestroy() {
        stopService()
        if (receiverRegistered) {
            service.unregisterReceiver(stopReceiver)
            receiverRegistered = false
        }
        binder.close()
    }

    private class StartFailure(val alert: Alert, message: String?) : Exception(message)

    private class RunningEngine(
        val profileName: String,
        private val engine: Engine,
        private val commandServer: CommandServer,
    ) {
        fun close() {
            commandServer.close()
            engine.close()
        }
    }
}
