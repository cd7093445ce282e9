package app.welcome.actions

import com.syrino.android.extensions.eventBus
import com.syrino.android.features.welcomechecklist.api.WelcomeChecklistVisibilityChangedEvent
import com.syrino.android.features.welcomechecklist.views.fragments.WelcomeChecklistFragment

/**
 * Sends an event on the fragment's bus that hides the welcome checklist.
 */
class HideChecklistEventSender(private val fragment: WelcomeChecklistFragment) {
    /**
     * Suspends until the bus accepts the event; false hides the checklist.
     */
    suspend fun send() {
        fragment.eventBus.send(
            WelcomeChecklistVisibilityChangedEvent(false)
        )
    }
}
