/*
 * Handles app wake-up callbacks by logging the wake-up data as JSON, along with its channel code
 * and extra data, at debug level.
 */
package com.zalvaren.mobile.n8q4link.ui.activity

import android.util.Log

import com.xinstall.listener.XWakeUpAdapter
import com.xinstall.model.XAppData

class WakeUpAdapter : XWakeUpAdapter() {
    override fun onWakeUp(appData: XAppData) {
        Log.d("XInstall", "getWakeUp : wakeupData = ${appData.toJsonObject()}")
        Log.d("XInstall", "getWakeUp : channelCode=${appData.channelCode} bindData=${appData.extraData}")
    }

}
