package com.zalvaren.mobile.n8q4link.utils

import io.nekohasekai.libbox.CommandClientHandler
import io.nekohasekai.libbox.CommandClientOptions
import io.nekohasekai.libbox.Libbox
import io.nekohasekai.libbox.StatusMessage
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import io.nekohasekai.libbox.CommandClient as LibboxCommandClient

/**
 * Follows the running service through the engine's command server. Messages reach [handler] on
 * the engine's thread.
 */
class CommandClient(
    private val scope: CoroutineScope,
    private val connectionType: ConnectionType,
    private val handler: Handler,
) {
    enum class ConnectionType {
        Status,
    }

    interface Handler {
        fun updateStatus(status: StatusMessage)
    }

    @Volatile
    private var commandClient: LibboxCommandClient? = null

    /**
     * The command server may still be starting, so a refused connection is retried a few times
     * while [scope] is active.
     */
    fun connect() {
        disconnect()
        val options = CommandClientOptions()
        options.command = when (connectionType) {
            ConnectionType.Status -> Libbox.CommandStatus
        }
        options.statusInterval = STATUS_INTERVAL_MILLIS
        val client = Libbox.newCommandClient(
            CommandClientHandler { message -> handler.updateStatus(message) },
            options,
        )
        commandClient = client
        scope.launch(Dispatchers.IO) {
            repeat(CONNECT_ATTEMPTS) {
                if (commandClient !== client) return@launch
                try {
                    client.connect()
                    // A disconnect that came in meanwhile wins.
                    if (commandClient !== client) client.disconnect()
                    return@launch
                } catch (_: Exception) {
                    delay(RETRY_DELAY_MILLIS)
                }
            }
        }
    }

    fun disconnect() {
        commandClient?.disconnect()
        commandClient = null
    }

    private companion object {
        const val STATUS_INTERVAL_MILLIS = 1_000L
        const val CONNECT_ATTEMPTS = 10
        const val RETRY_DELAY_MILLIS = 500L
    }
}
