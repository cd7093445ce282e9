package com.syrino.android.features.profile.screens

import androidx.compose.runtime.MutableState

/** Writes the value it is called with into [state] (e.g. "today's streak animation was shown"). */
class StateValueProducer<T>(private val state: MutableState<T>) : (T) -> Unit {
    override fun invoke(value: T) {
        state.value = value
    }
}
