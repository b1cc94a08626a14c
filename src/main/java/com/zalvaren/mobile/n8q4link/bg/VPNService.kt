package com.zalvaren.mobile.n8q4link.bg

import android.content.Intent
import android.net.VpnService
import android.os.IBinder

/**
 * The VPN service Settings.serviceClass() names. BoxService does the work.
 */
class VPNService : VpnService() {

    private val service = BoxService(this)

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int =
        service.onStartCommand(intent)

    /**
     * The system binds with SERVICE_INTERFACE to reach the VPN itself; the app's own clients get
     * the service binder.
     */
    override fun onBind(intent: Intent): IBinder? {
        if (intent.action == SERVICE_INTERFACE) return super.onBind(intent)
        return service.binder
    }

    override fun onRevoke() {
        service.onRevoke()
    }

    override fun onDestroy() {
        service.onDestroy()
        super.onDestroy()
    }
}
