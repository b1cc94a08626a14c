package com.zalvaren.mobile.n8q4link.ktx

import kotlin.coroutines.Continuation

// Ignores the IllegalStateException thrown when the continuation was already resumed.
fun <T> Continuation<T>.tryResume(value : T) {
    try {
        resumeWith(Result.success(value))
    } catch (e: IllegalStateException) {
    }
}

/**
 * Same as tryResume: a second resume is dropped, so the first result wins.
 */
fun <T> Continuation<T>.tryResumeWithException(exception: Throwable) {
    try {
        resumeWith(Result.failure(exception))
    } catch (e: IllegalStateException) {
    }
}
