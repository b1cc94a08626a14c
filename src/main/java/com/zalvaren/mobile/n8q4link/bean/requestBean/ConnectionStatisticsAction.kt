/*
 * Immutable record of one connection attempt for an account: whether it connected, whether the
 * network was reachable, and the delay in milliseconds.
 */
package com.zalvaren.mobile.n8q4link.bean.requestBean

data class ConnectionStatisticsAction(
    val account: String,
    val connected: Boolean,
    val able2AccessNetwork: Boolean,
    val delayInMillis: Long,
    val deviceType: String = "1",
    val errorLog: String = "",
)
