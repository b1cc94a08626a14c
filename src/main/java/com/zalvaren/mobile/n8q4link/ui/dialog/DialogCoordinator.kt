package com.zalvaren.mobile.n8q4link.ui.dialog

/**
 * Serializes host-driven dialogs by priority.
 * Only one request can be active; additional requests are stored as at most one entry per id.
 */
class DialogCoordinator {
    private var active: DialogRequest? = null
    private var suspended = false
    /**
     * queuedIds mirrors the ids in queuedRequests for duplicate checks, so both must always be
     * changed together.
     */
    private val queuedIds = linkedSetOf<String>()
    private val queuedRequests = mutableListOf<DialogRequest>()

    @Synchronized
    fun offer(id: String, priority: DialogPriority): Boolean {
        // An id that is already active or already waiting is rejected with false.
        if (active?.id == id) return false
        if (!queuedIds.add(id)) return false
        queuedRequests += DialogRequest(id, priority)
        return true
    }

    @Synchronized
    fun next(hostReady: Boolean = true): DialogRequest? {
        // When the host is not ready, the coordinator is suspended, or a dialog is active, this
        // returns null and the queue is left untouched.
        if (!hostReady || suspended || active != null) return null
        // maxByOrNull keeps the first of equal weights, so ties go to the earliest entry. A
        // request put back by requeueActive() sits at index 0 and wins its ties.
        val request = queuedRequests.maxByOrNull { it.priority.weight } ?: return null
        queuedRequests.remove(request)
        queuedIds.remove(request.id)
        active = request
        return request
    }

    @Synchronized
    fun requeueActive(id: String): Boolean {
        val request = active?.takeIf { it.id == id } ?: return false
        // If the same id is already waiting, active stays set and nothing changes.
        if (!queuedIds.add(request.id)) return false
        queuedRequests.add(0, request)
        active = null
        return true
    }

    /**
     * Removes a waiting request unless the dialog is already active. Returns true only when a
     * waiting request was removed.
     */
    @Synchronized
    fun cancelQueued(id: String): Boolean {
        if (active?.id == id) return false
        return removeQueued(id) != null
    }

    /**
     * Atomically replaces the active request. Returns null when the active request is not the
     * one the caller expects.
     */
    @Synchronized
    fun replaceActive(activeId: String, replacementId: String, priority: DialogPriority): DialogRequest? {
        if (active?.id != activeId) return null
        // replacementId is not checked against the queue; if it is also waiting, it stays queued.
        active = DialogRequest(replacementId, priority)
        return active
    }

    /**
     * Atomically promotes a waiting request if the caller is still holding the old active request.
     */
    @Synchronized
    fun promoteQueuedReplacingActive(activeId: String, queuedId: String): DialogRequest? {
        if (active?.id != activeId) return null
        val request = removeQueued(queuedId) ?: return null
        active = request
        return request
    }

    /**
     * Atomically promotes one dialog id without replacing an unrelated active dialog.
     * The superseded dialog may either be the active dialog or still waiting behind it.
     */
    @Synchronized
    fun replaceSupersededForDismiss(
        dismissingId: String,
        supersededId: String,
        replacementId: String,
        priority: DialogPriority
    ): DialogRequest? {
        val currentActive = active ?: return null
        val replacement = DialogRequest(replacementId, priority)
        when {
            // Either the dismissing dialog is itself the superseded active one, or it is active
            // and the superseded one is removed from the queue.
            currentActive.id == supersededId && dismissingId == supersededId -> active = replacement
            currentActive.id == dismissingId && removeQueued(supersededId) != null -> active = replacement
            else -> return null
        }
        return replacement
    }

    @Synchronized
    fun isActive(id: String) = active?.id == id

    @Synchronized
    fun suspend(): Boolean {
        suspended = true
        // Returns true when nothing is active, meaning the suspension takes hold at once;
        // otherwise it waits for complete().
        return active == null
    }

    @Synchronized
    fun resume() {
        suspended = false
    }

    @Synchronized
    fun complete(id: String): Boolean {
        if (active?.id != id) return false
        active = null
        // Returns true while suspended, telling the caller that next() will hand out nothing until
        // resume().
        return suspended
    }

    @Synchronized
    fun clear() {
        // This also lifts suspension.
        active = null
        suspended = false
        queuedIds.clear()
        queuedRequests.clear()
    }

    private fun removeQueued(id: String): DialogRequest? {
        val request = queuedRequests.firstOrNull { it.id == id } ?: return null
        queuedRequests.remove(request)
        queuedIds.remove(id)
        return request
    }
}
