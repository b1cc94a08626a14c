/*
 * Sequences a VPN permission request with business dialogs. A null request means no permission is
 * needed. If the dialog coordinator will not suspend, the request is held until
 * onBusinessDialogCompleted is called with an id that the coordinator accepts. Dialogs resume
 * after the result arrives or after a launch fails or is disallowed.
 */
package com.zalvaren.mobile.n8q4link.permission

import com.zalvaren.mobile.n8q4link.ui.dialog.DialogCoordinator

class VpnPermissionPreparationCoordinator<T : Any>(
    private val dialogCoordinator: DialogCoordinator,
    private val requestAllowed: (T) -> Boolean = { true },
    private val launchPermission: (T) -> Unit,
    private val onLaunchFailure: (Exception) -> Unit,
    private val onRequestInvalidated: (T) -> Unit = {}
) {
    private var pendingRequest: T? = null
    private var waitingForResult = false

    @Synchronized
    fun prepare(permissionRequest: T?): VpnPreparationResult {
        if (permissionRequest == null) return VpnPreparationResult.GRANTED
        // A new request is dropped, not queued, while another is held or awaiting its result.
        if (pendingRequest != null || waitingForResult) return VpnPreparationResult.WAITING_RESULT
        pendingRequest = permissionRequest
        if (!dialogCoordinator.suspend()) return VpnPreparationResult.WAITING_RESULT
        return launchPendingRequest()
    }

    @Synchronized
    fun onBusinessDialogCompleted(id: String): VpnPreparationResult? {
        if (!dialogCoordinator.complete(id)) return null
        if (pendingRequest == null) return null
        return launchPendingRequest()
    }

    @Synchronized
    fun onPermissionResult() {
        waitingForResult = false
        dialogCoordinator.resume()
    }

    private fun launchPendingRequest(): VpnPreparationResult {
        val request = pendingRequest ?: return VpnPreparationResult.WAITING_RESULT
        // The request is cleared before it is launched, so a later dialog completion cannot launch
        // it again.
        pendingRequest = null
        if (!requestAllowed(request)) {
            waitingForResult = false
            dialogCoordinator.resume()
            onRequestInvalidated(request)
            return VpnPreparationResult.FAILED
        }
        waitingForResult = true
        return try {
            launchPermission(request)
            VpnPreparationResult.WAITING_RESULT
        } catch (e: Exception) {
            waitingForResult = false
            dialogCoordinator.resume()
            onLaunchFailure(e)
            VpnPreparationResult.FAILED
        }
    }
}
