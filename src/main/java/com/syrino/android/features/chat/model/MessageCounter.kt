package com.syrino.android.features.chat.model

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/** A message count that only moves forward. */
class MessageCounter {
    private val state = MutableStateFlow(0)
    val count: StateFlow<Int> = state.asStateFlow()

    /** Moves the count forward to [newCount]; a lower count leaves it where it is. */
    fun advanceTo(newCount: Int) {
        if (newCount > state.value) state.value = newCount
    }
}
