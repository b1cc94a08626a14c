package com.zalvaren.mobile.n8q4link.update

/** Keeps intent-launch failures from crashing the caller. */
object UpgradeIntentLauncher {
    fun launch(
        url: String,
        isSafe: (String) -> Boolean,
        hasHandler: (String) -> Boolean,
        open: (String) -> Unit
    ): Boolean {
        try {
            // hasHandler runs only after isSafe passes; a RuntimeException from any step returns
            // false.
            if (isSafe(url) && hasHandler(url)) {
                open(url)
                return true
            }
        } catch (e: RuntimeException) {
            // Launch failures are reported as not launched.
        }
        return false
    }
}
