/*
 * Reads, writes and clears one nullable Long value.
 */
package com.zalvaren.mobile.n8q4link.ui.home

interface ConnectionStartStore {
    fun read(): Long?
    fun write(value: Long)
    fun clear()
}
