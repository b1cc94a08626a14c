/*
 * Adapts MainActivity.applyServiceDecision into a function value that takes a service event
 * decision.
 */
package com.zalvaren.mobile.n8q4link.ui.activity

import com.zalvaren.mobile.n8q4link.ui.home.ConnectionServiceEventDecision

internal fun MainActivity.serviceLaunchResultHandler(): (ConnectionServiceEventDecision) -> Unit = {
    applyServiceDecision(it)
}
