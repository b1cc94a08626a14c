/*
 * Maps each Status onto three UI states; both Starting and Stopping show as CONNECTING, so any
 * transition reads as in progress.
 */
package com.zalvaren.mobile.n8q4link.ui.home

import com.zalvaren.mobile.n8q4link.constant.Status

/**
 * UI-facing VPN state derived from [Status].
 */
enum class VpnUiState {
    DISCONNECTED,
    CONNECTING,
    CONNECTED;

    companion object {
        fun from(status: Status): VpnUiState = when (status) {
            Status.Stopped -> DISCONNECTED
            Status.Starting, Status.Stopping -> CONNECTING
            Status.Started -> CONNECTED
        }
    }
}
