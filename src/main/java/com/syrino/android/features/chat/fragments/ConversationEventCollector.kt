package com.syrino.android.features.chat.fragments

import com.syrino.android.extensions.eventBus

/**
 * Collects the fragment's event bus for as long as the calling coroutine runs. It forwards
 * ChatDataChangeEvent to the fragment and ignores every other event.
 */
internal suspend fun collectConversationEvents(fragment: SolmeBexConversationDetailFragment) {
    fragment.eventBus.subscribe().collect {
        when (it) {
            is ChatDataChangeEvent -> fragment.onEventChatDataChange(it)
        }
    }
}
