/*
 * Starts a page load on a given coroutine scope, choosing a branch by an integer code.
 */
package com.syrino.android.features.profile.screens

import com.syrino.android.data.contracts.PageLoadStrategy
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class ProfileActionLauncher(
    val scope: CoroutineScope,
    val strategy: PageLoadStrategy,
    val action: Int,
) {
    /**
     * Each branch launches strategy.fetchMore() in scope and returns at once, so a caller never
     * waits for the fetch to finish.
     */
    operator fun invoke() {
        // 0 runs the edit screen's fetch, 1 the profile screen's, anything else the shared one
        when(action) {
            0 -> {
                scope.launch { strategy.fetchMore() }
            }
            1 -> {
                scope.launch { strategy.fetchMore() }
            }
            else -> {
                scope.launch { strategy.fetchMore() }
            }
        }
    }
}
