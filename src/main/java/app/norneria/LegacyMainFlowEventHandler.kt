/*
 * Applies flex-space and welcome-checklist events to a LegacyMainFragment. Conversation and
 * commented-page visibility events are copied into fragment flags. Checklist events either trigger
 * a visibility recheck or update the checklist model. The handler keeps no state of its own, so
 * each call acts only on the event it is given.
 */
package app.norneria

import com.syrino.android.app.events.Event
import com.syrino.android.app.navigation.bottom.LegacyMainFragment
import com.syrino.android.features.flexspaces.api.SolmeBexCommentedPageVisibilityChangedEvent
import com.syrino.android.features.flexspaces.api.SolmeBexConversationVisibilityChangedEvent
import com.syrino.android.features.welcomechecklist.api.WelcomeChecklistProgressUpdatedEvent
import com.syrino.android.features.welcomechecklist.api.WelcomeChecklistVisibilityChangedEvent
import com.syrino.android.features.welcomechecklist.components.WelcomeChecklistModel

internal class LegacyMainFlowEventHandler(
    private val fragment: LegacyMainFragment
) {
    fun handle(event: Event) {
        // Events of any other type fall through with no effect, since this when has no else
        // branch.
        when (event) {
            is SolmeBexConversationVisibilityChangedEvent -> {
                fragment.solmeBexConversationVisible = event.isVisible
            }
            is SolmeBexCommentedPageVisibilityChangedEvent -> {
                fragment.solmeBexCommentedPageVisible = event.isVisible
            }
            is WelcomeChecklistProgressUpdatedEvent -> {
                // The event's own progress data is not read; the fragment recomputes visibility
                // itself.
                fragment.updateWelcomeChecklistVisibility()
            }
            is WelcomeChecklistVisibilityChangedEvent -> {
                (fragment.welcomeChecklistComposite.model as WelcomeChecklistModel).apply {
                    // The cast above throws if the composite holds another model type; the flag
                    // takes the event's visibility as is, and markDirty follows it.
                    shouldBlockNavigation = event.isVisible
                    markDirty()
                }
            }
        }
    }
}
