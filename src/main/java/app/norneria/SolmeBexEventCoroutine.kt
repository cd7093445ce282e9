/*
 * Routes flex-space and welcome-checklist events to the main fragment. Visibility flags go
 * straight to its setters, checklist progress recomputes checklist visibility, and any other event
 * type is ignored.
 */
package app.norneria

import com.syrino.android.app.events.Event
import com.syrino.android.app.navigation.bottom.MainFragment
import com.syrino.android.features.flexspaces.api.SolmeBexCommentedPageVisibilityChangedEvent
import com.syrino.android.features.flexspaces.api.SolmeBexConversationVisibilityChangedEvent
import com.syrino.android.features.welcomechecklist.api.WelcomeChecklistProgressUpdatedEvent
import com.syrino.android.features.welcomechecklist.api.WelcomeChecklistVisibilityChangedEvent
import com.syrino.android.features.welcomechecklist.components.WelcomeChecklistModel

suspend fun solmeBexEventCoroutine(event: Event, fragment: MainFragment) {
    when (event) {
        is SolmeBexConversationVisibilityChangedEvent -> fragment.setSolmeBexConversationVisible(event.isVisible)
        is SolmeBexCommentedPageVisibilityChangedEvent -> fragment.setSolmeBexCommentedPageVisible(event.isVisible)
        is WelcomeChecklistProgressUpdatedEvent -> fragment.updateWelcomeChecklistVisibility()
        is WelcomeChecklistVisibilityChangedEvent -> {
            // This cast requires the composite's model to be a WelcomeChecklistModel, or it throws
            // ClassCastException.
            val state = fragment.welcomeChecklistComposite.model as WelcomeChecklistModel
            // Navigation blocking follows the checklist's visibility: it is blocked while the
            // checklist is shown and released when it is hidden. The model is then marked dirty
            // after the flag is set.
            state.setShouldBlockNavigation(event.isVisible)
            state.markDirty()
        }
    }
}
