package com.syrino.android.features.chat.api

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.syrino.android.contexts.MBApplication
import com.syrino.android.features.chat.api.events.PrivateChatEvent
import com.syrino.android.features.chat.api.events.ToggleMemberPrivateChatEvent
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.launch

/**
 * Tells a screen or view when private chat is toggled, while its owner is started. The callback
 * gets the member's id for a member's toggle, and null for a network-wide one.
 */
class TogglePrivateChatHandler {
    fun subscribeToEvent(owner: LifecycleOwner, onToggled: (Any?) -> Unit) {
        owner.lifecycleScope.launch {
            owner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                MBApplication.eventBus.subscribe()
                    .filterIsInstance<PrivateChatEvent>()
                    .collect { event ->
                        onToggled(if (event is ToggleMemberPrivateChatEvent) event.userId else null)
                    }
            }
        }
    }
}
