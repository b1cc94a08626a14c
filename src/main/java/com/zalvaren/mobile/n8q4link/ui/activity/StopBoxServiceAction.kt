/*
 * Wraps the BoxService companion's stop call as a no-argument callback.
 */
package com.zalvaren.mobile.n8q4link.ui.activity

import com.zalvaren.mobile.n8q4link.bg.BoxService

internal fun BoxService.Companion.stopBoxServiceAction(): () -> Unit = {
    stop()
}
