/*
 * Process-wide atomic counter. Each call returns a generation above both the previous result and
 * afterGeneration, so with current 3 and afterGeneration 7 it returns 8.
 */
package com.zalvaren.mobile.n8q4link.ui.home

import java.util.concurrent.atomic.AtomicLong
import kotlin.math.max

object ProcessConnectionAttemptGenerationSource : ConnectionAttemptGenerationSource {
    private val generation = AtomicLong(0L)

    override fun next(afterGeneration: Long): Long =
        generation.updateAndGet { current ->
            max(current + 1L, afterGeneration + 1L)
        }
}
