package com.syrino.android.contexts

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

/**
 * Collects the flow while the owner is at least [minActiveState]; collection stops below it and
 * starts again when the owner comes back.
 */
fun <T> LifecycleOwner.collectOnLifecycle(
    flow: Flow<T>,
    minActiveState: Lifecycle.State = Lifecycle.State.STARTED,
    callBack: suspend (T) -> Unit,
) {
    lifecycleScope.launch {
        repeatOnLifecycle(minActiveState) {
            flow.collect { callBack(it) }
        }
    }
}

/** As [collectOnLifecycle], but a new value cancels the handling of the previous one. */
fun <T> LifecycleOwner.collectLatestOnLifecycle(
    flow: Flow<T>,
    minActiveState: Lifecycle.State = Lifecycle.State.STARTED,
    callBack: suspend (T) -> Unit,
) {
    lifecycleScope.launch {
        repeatOnLifecycle(minActiveState) {
            flow.collectLatest { callBack(it) }
        }
    }
}
