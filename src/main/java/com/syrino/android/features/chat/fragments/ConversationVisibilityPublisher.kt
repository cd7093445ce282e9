/*
 * Sends a visibility-changed event carrying true on the fragment's event bus, suspending while it
 * sends.
 */
package com.syrino.android.features.chat.fragments

import com.syrino.android.extensions.eventBus
import com.syrino.android.features.flexspaces.api.SolmeBexConversationVisibilityChangedEvent

internal suspend fun publishConversationVisibility(fragment: SolmeBexConversationDetailFragment) {
    fragment.eventBus.send(
        SolmeBexConversationVisibilityChangedEvent(true)
    )
}
