package com.syrino.android.features.feed.screens

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.callbacks.MNDebouncer
import com.syrino.android.app.network.CommandError

/** This function as a debounced consumer (a second call while the first is handled is dropped): `::handler.debouncedConsumer()`. */
fun <T> ((T) -> Unit).debouncedConsumer(): MNConsumer<T> = MNDebouncer().debouncedConsumer(this)

/** An error consumer that shows the error's message on screen through [show] (e.g. Toaster::showMessage). */
class UiErrorConsumer(private val show: (String?) -> Unit) : MNConsumer<CommandError> {
    override fun acceptThrows(t: CommandError) = show(t.message)
}
