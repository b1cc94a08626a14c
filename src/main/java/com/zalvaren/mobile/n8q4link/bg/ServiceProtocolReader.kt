package com.zalvaren.mobile.n8q4link.bg

import com.zalvaren.mobile.n8q4link.constant.Alert
import com.zalvaren.mobile.n8q4link.constant.Status

/**
 * Decodes the enum ordinals that cross IPC. An ordinal outside the enum gives null.
 */
object ServiceProtocolReader {
    fun status(ordinal: Int): Status? = Status.entries.getOrNull(ordinal)

    fun alert(ordinal: Int): Alert? = Alert.entries.getOrNull(ordinal)
}
