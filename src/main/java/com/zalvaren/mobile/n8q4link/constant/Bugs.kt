package com.zalvaren.mobile.n8q4link.constant

/**
 * Workarounds handed to the engine at setup.
 */
object Bugs {
    // No stack workaround is turned on for any Android release.
    val fixAndroidStack = false
}
