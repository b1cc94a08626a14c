/*
 * Lists the screens an auth flow can land on, and any unknown or null name maps to HOME.
 */
package com.zalvaren.mobile.n8q4link.auth

enum class AuthDestination {
    HOME,
    PACKAGE,
    ME,
    LINE,
    CONNECT;

    companion object {
        fun from(raw: String?): AuthDestination =
            entries.firstOrNull { it.name == raw } ?: HOME
    }
}
