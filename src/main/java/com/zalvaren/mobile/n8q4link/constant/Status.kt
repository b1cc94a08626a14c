package com.zalvaren.mobile.n8q4link.constant

/**
 * Run state of the VPN service. The ordinal crosses IPC (IService, IServiceCallback), so the order
 * of the constants is part of the contract between service and clients.
 */
enum class Status {
    Stopped,
    Starting,
    Started,
    Stopping,
}
