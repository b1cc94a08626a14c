package com.zalvaren.mobile.n8q4link.bg

/**
 * A registry of runtime callbacks that keeps out duplicates by their identity key.
 *
 * The actual registration, unregistration, snapshot and clearing are delegated.
 * This layer rejects callbacks whose key is already registered and runs every
 * operation under the shared [monitor].
 */
class DistinctServiceRuntimeCallbackRegistry<C : Any, K : Any>(
    private val keyOf: (C) -> K,
    private val registerDelegate: (C) -> Boolean,
    private val unregisterDelegate: (C) -> Boolean,
    private val snapshotDelegate: () -> List<C>,
    private val clearDelegate: () -> Unit
) : ServiceRuntimeCallbackRegistry<C> {

    private val monitor = Any()
    private val registeredKeys = linkedSetOf<K>()

    override fun register(callback: C): Boolean = synchronized(monitor) {
        val key = keyOf(callback)
        // A duplicate key returns false without reaching the delegate.
        if (key in registeredKeys) return@synchronized false
        // The key is recorded only after the delegate accepts, so a rejected callback can be
        // registered again later.
        if (!registerDelegate(callback)) return@synchronized false
        registeredKeys += key
        true
    }

    override fun unregister(callback: C): Boolean = synchronized(monitor) {
        if (!registeredKeys.remove(keyOf(callback))) return@synchronized false
        // The delegate is called only for a key that was registered.
        unregisterDelegate(callback)
        true
    }

    override fun snapshot(): List<C> = synchronized(monitor) { snapshotDelegate() }

    override fun clear() = synchronized(monitor) {
        registeredKeys.clear()
        clearDelegate()
    }

    fun onCallbackDied(callback: C) {
        // Only the key is dropped and the delegate is not called, so a callback with the same key
        // can register again.
        synchronized(monitor) { registeredKeys.remove(keyOf(callback)) }
    }
}
