/*
 * Reacts to space events for a SolmeBexFragment and acts only when the event names the fragment's
 * own space. A features reorganization or an update of the primary space rebuilds the tabs or the
 * dependent components directly. A deletion, or the user leaving, launches a return to the root in
 * the fragment's lifecycle scope. Other event types are ignored.
 */
package solmebex

import androidx.lifecycle.lifecycleScope
import com.syrino.android.app.events.Event
import com.syrino.android.features.flexspaces.api.OwnableSpaceFeaturesReorganizedEvent
import com.syrino.android.features.flexspaces.api.SpaceDeletedEvent
import com.syrino.android.features.flexspaces.api.SpaceUpdatedEvent
import com.syrino.android.features.flexspaces.api.UserLeftSpaceEvent
import com.syrino.android.features.flexspaces.fragments.SolmeBexFragment
import kotlinx.coroutines.launch

class SolmeBexFragmentEventCollector(private val fragment: SolmeBexFragment) {

    suspend fun collect(it: Event) {
        when (it) {
            // Feature order changed, so the tabs have to be rebuilt
            is OwnableSpaceFeaturesReorganizedEvent -> {
                if (it.space.id == fragment.primarySpaceContext.id) {
                    fragment.setupTabLayout()
                }
            }

            is SpaceUpdatedEvent -> {
                if (it.space.id == fragment.primarySpaceContext.id) {
                    fragment.repopulateSpaceDependentComponents()
                }
            }

            is SpaceDeletedEvent -> {
                // Deletion is matched by spaceId, not by the primary space context used in the
                // branches above.
                if (it.spaceId == fragment.spaceId) {
                    // Launched separately, so collect returns without waiting for the dismissal.
                    fragment.lifecycleScope.launch {
                        fragment.dismissToRoot()
                    }
                }
            }

            is UserLeftSpaceEvent -> {
                // Leaving only matters for the space the fragment shows, when that id matches its
                // primary space context; otherwise nothing happens.
                if (it.spaceId != fragment.spaceId || fragment.spaceId != fragment.primarySpaceContext.id) return

                fragment.lifecycleScope.launch {
                    fragment.showNoticeAndPopRoot()
                }
            }
        }
    }
}
