/*
 * Routes live-space and notification events to a LegacyMainFragment, refreshing the live gallery's
 * visibility or the tabs; any other event type is ignored.
 */
package app.norneria

import com.syrino.android.app.events.Event
import com.syrino.android.app.navigation.bottom.LegacyMainFragment
import com.syrino.android.features.live.api.GlobalLiveSpacesEvent
import com.syrino.android.features.live.api.GlobalLiveSpacesRefreshedEvent
import com.syrino.android.features.live.api.LiveSpacePipModeUpdatedEvent
import com.syrino.android.features.notifications.api.NotificationUpdateEvent

internal class LegacyMainLiveEventHandler(
    private val fragment: LegacyMainFragment
) {
    fun handle(event: Event) {
        when (event) {
            is GlobalLiveSpacesRefreshedEvent -> {
                fragment.updateGlobalLiveGalleryVisibility()
                // Only a full refresh also marks the gallery model dirty; the other live-space and
                // picture-in-picture events just recompute visibility.
                fragment.globalLiveGalleryComponent.model.markDirty()
            }
            is GlobalLiveSpacesEvent,
            is LiveSpacePipModeUpdatedEvent -> {
                fragment.updateGlobalLiveGalleryVisibility()
            }
            is NotificationUpdateEvent -> {
                // The event's forceUpdateView flag is passed straight through.
                fragment.refreshTabs(event.forceUpdateView)
            }
        }
    }
}
