package com.syrino.android.features.profile.screens

/**
 * Invokes [block] from a coroutine.
 */
suspend fun <R> invokeBlock(block: () -> R) {
    // The result of block is discarded; callers get Unit whatever R is.
    block()
}
