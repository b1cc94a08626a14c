/*
 * Delegates a property to getter and setter lambdas keyed by name. Each read builds a fresh
 * default and throws if the getter returns null.
 */
package com.zalvaren.mobile.n8q4link.ktx

import kotlin.reflect.KProperty

class PreferenceProxy<T>(
    val name: String,
    val defaultValue: () -> T,
    val getter: (String, T) -> T,
    val setter: (String, T) -> Unit,
) {
    operator fun getValue(thisObj: Any?, property: KProperty<*>): T = getter(name, defaultValue())!!

    operator fun setValue(thisObj: Any?, property: KProperty<*>, value: T) {
        setter(name, value)
    }
}
