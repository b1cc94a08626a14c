package com.zalvaren.mobile.n8q4link.bean.responseBean

/**
 * A device bound to the account. deviceId is the id the device sent when it was added.
 */
class GetDevice {
    var deviceId: String? = null
    var deviceName: String? = null
    var createdTime: String? = null
}
