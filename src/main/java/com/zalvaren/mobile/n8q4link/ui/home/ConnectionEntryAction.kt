/*
 * The outcomes ConnectionEntryPolicy.decide picks from status and nodes.
 */
package com.zalvaren.mobile.n8q4link.ui.home

enum class ConnectionEntryAction {
    DISCONNECT,
    CONFIRM_STOP,
    START_HEALTH_CHECK,
    REFRESH_NODES,
    SHOW_NO_NODES,
    WAIT,
}
