/*
 * Result of continuation(): CONTINUE for the live, unstopped attempt, else IGNORE.
 */
package com.zalvaren.mobile.n8q4link.ui.home

internal enum class ConnectionAttemptContinuation {
    CONTINUE,
    IGNORE,
}
