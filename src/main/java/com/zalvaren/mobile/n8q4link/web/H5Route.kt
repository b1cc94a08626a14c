/*
 * Lists the H5 pages, each flagged with whether DOM storage must be enabled.
 */
package com.zalvaren.mobile.n8q4link.web

enum class H5Route(val domStorageRequired: Boolean) {
    NAV(true),
    HELP(true),
    SUPPORT(true),
    TERMS(false),
    PRIVACY(false),
    PAYMENT(true)
}
