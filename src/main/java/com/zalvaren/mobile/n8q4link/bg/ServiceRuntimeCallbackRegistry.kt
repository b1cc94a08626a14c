package com.zalvaren.mobile.n8q4link.bg

/**
 * The callbacks that runtime events are delivered to.
 */
interface ServiceRuntimeCallbackRegistry<C> {
    /** False when the callback was not added. */
    fun register(callback: C): Boolean

    /** False when the callback was not registered. */
    fun unregister(callback: C): Boolean

    /** The callbacks registered now, as a copy. */
    fun snapshot(): List<C>

    fun clear()
}
