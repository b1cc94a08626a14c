/*
 * Three outcomes for a service launch: start, defer or ignore.
 */
package com.zalvaren.mobile.n8q4link.ui.home

enum class ServiceLaunchAction {
    START,
    DEFER,
    IGNORE
}
