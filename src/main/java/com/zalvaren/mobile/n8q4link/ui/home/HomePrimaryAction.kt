/*
 * What the home screen's primary button does in each state.
 */
package com.zalvaren.mobile.n8q4link.ui.home

enum class HomePrimaryAction {
    CONNECT,
    CONFIRM_STOP,
    DISCONNECT,
    WAIT
}
