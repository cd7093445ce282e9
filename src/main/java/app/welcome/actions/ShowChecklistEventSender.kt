package app.welcome.actions

import com.syrino.android.extensions.eventBus
import com.syrino.android.features.welcomechecklist.api.WelcomeChecklistVisibilityChangedEvent
import com.syrino.android.features.welcomechecklist.views.fragments.WelcomeChecklistFragment

/**
 * Sends an event on the fragment's bus that shows the welcome checklist.
 */
class ShowChecklistEventSender(val fragment: WelcomeChecklistFragment) {
    /**
     * Suspends until the bus accepts the event; true shows the checklist.
     */
    suspend fun send() {
        fragment.eventBus.send(WelcomeChecklistVisibilityChangedEvent(true))
    }
}
