/*
 * Starts a block in a new coroutine on a scope the caller passes in.
 */
package com.syrino.android.features.profile.screens

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

suspend fun <R> launchBlock(scope: CoroutineScope, block: () -> R) {
    scope.launch { invokeBlock(block) }
}
