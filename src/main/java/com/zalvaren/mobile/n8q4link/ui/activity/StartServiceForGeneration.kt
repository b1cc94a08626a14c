/*
 * Launches the foreground service for a connection generation only when the attempt tracker
 * answers START; DEFER and IGNORE do nothing here.
 */
package com.zalvaren.mobile.n8q4link.ui.activity

import com.zalvaren.mobile.n8q4link.ui.home.ServiceLaunchAction

internal fun MainActivity.startServiceForGeneration(generation: Long) {
    when (connectionAttempts.requestServiceLaunch(generation)) {
        ServiceLaunchAction.START -> launchForegroundService(generation)
        ServiceLaunchAction.DEFER,
        ServiceLaunchAction.IGNORE,
        -> Unit
    }
}
