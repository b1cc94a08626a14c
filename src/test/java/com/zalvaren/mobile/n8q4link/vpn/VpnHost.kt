package com.zalvaren.mobile.n8q4link.vpn

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import com.zalvaren.mobile.n8q4link.AppHost
import com.zalvaren.mobile.n8q4link.bg.BoxService
import com.zalvaren.mobile.n8q4link.bg.VPNService
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import org.robolectric.shadows.ShadowVpnService

/**
 * The system's part of the VPN that Robolectric leaves undone, and no more: the VPN service
 * created once with its binder handed to bindService, every real launch (a start intent carrying
 * the attempt generation) handed to that service, and the user's answer on the VPN consent screen.
 */
object VpnHost {
    private var controller: ServiceController<VPNService>? = null
    private var startId = 0

    /**
     * Creates the service and registers its binder; call before Main starts. With [consent] the
     * app already holds VPN consent, else the system's consent screen is left for [answerConsent].
     */
    fun install(consent: Boolean = true): VPNService {
        val app = RuntimeEnvironment.getApplication()
        if (consent) ShadowVpnService.setPrepareResult(null)
        val service = Robolectric.buildService(VPNService::class.java).create()
        val binder = service.get().onBind(Intent(app, VPNService::class.java))
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, VPNService::class.java), binder)
        controller = service
        startId = 0
        return service.get()
    }

    /**
     * Hands the app's recorded launches to the service, as Android would. Robolectric lists bind
     * intents among the started services too; only those with the generation extra are launches.
     */
    fun handOnLaunches() {
        while (true) {
            val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedService ?: return
            if (intent.hasExtra(BoxService.EXTRA_ATTEMPT_GENERATION)) controller!!.withIntent(intent).startCommand(0, ++startId)
        }
    }

    /** Runs the app (AppHost.waitUntil), handing on its launches, until [done] holds. */
    fun waitUntil(timeoutMs: Long = 20_000, done: () -> Boolean): Boolean =
        AppHost.waitUntil(timeoutMs) { handOnLaunches(); done() }

    /**
     * The user's answer on the consent screen [activity] opened; false while it opened none.
     * Robolectric lists plain starts here too, with request code -1: those are passed over.
     */
    fun answerConsent(activity: Activity, allow: Boolean = true): Boolean {
        var request = shadowOf(activity).nextStartedActivityForResult ?: return false
        while (request.requestCode == -1) request = shadowOf(activity).nextStartedActivityForResult ?: return false
        if (allow) ShadowVpnService.setPrepareResult(null)
        shadowOf(activity).receiveResult(request.intent, if (allow) Activity.RESULT_OK else Activity.RESULT_CANCELED, null)
        return true
    }

    /** Destroys the service: a running engine stops and releases the one command server. */
    fun cleanup() {
        controller?.destroy()
        controller = null
    }
}
