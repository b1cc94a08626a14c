package com.zalvaren.mobile.n8q4link.bean.requestBean

/**
 * Filled through its setters from Java (NetUtil.addDeviceId), so both fields are mutable and the
 * class keeps a no-argument constructor.
 */
data class AddDeviceAction(
    var deviceId: String? = null,
    var deviceName: String? = null
)
