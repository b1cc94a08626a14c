/*
 * Supplies the next generation after the highest one seen or retired.
 */
package com.zalvaren.mobile.n8q4link.ui.home

fun interface ConnectionAttemptGenerationSource {
    fun next(afterGeneration: Long): Long
}
