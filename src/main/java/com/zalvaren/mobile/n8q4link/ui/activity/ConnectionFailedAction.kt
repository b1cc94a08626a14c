/*
 * Wraps the coordinator's onConnectionFailed call as a no-argument callback.
 */
package com.zalvaren.mobile.n8q4link.ui.activity

import com.zalvaren.mobile.n8q4link.ui.home.ConnectionTimerCoordinator

internal fun ConnectionTimerCoordinator.connectionFailedAction(): () -> Unit = {
    onConnectionFailed()
}
