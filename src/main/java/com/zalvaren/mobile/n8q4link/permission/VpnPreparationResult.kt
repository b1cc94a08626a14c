/*
 * Outcome of VPN preparation; only GRANTED lets the service start immediately.
 */
package com.zalvaren.mobile.n8q4link.permission

enum class VpnPreparationResult(
    val startsServiceImmediately: Boolean
) {
    GRANTED(true),
    WAITING_RESULT(false),
    FAILED(false)
}
