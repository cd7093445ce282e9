/*
 * Routes live-space and notification events to the main fragment. A refresh of global live spaces
 * updates the live gallery's visibility and also marks the gallery model dirty. Other live-space
 * and picture-in-picture events only update visibility. Notification updates refresh the bottom
 * tabs, passing forceUpdateView along, and any other event type does nothing.
 */
package app.norneria

import com.syrino.android.app.events.Event
import com.syrino.android.app.navigation.bottom.MainFragment
import com.syrino.android.features.live.api.GlobalLiveSpacesEvent
import com.syrino.android.features.live.api.GlobalLiveSpacesRefreshedEvent
import com.syrino.android.features.live.api.LiveSpacePipModeUpdatedEvent
import com.syrino.android.features.notifications.api.NotificationUpdateEvent

suspend fun liveSpaceEventCoroutine(event: Event, fragment: MainFragment) {
    when (event) {
        is GlobalLiveSpacesRefreshedEvent -> {
            fragment.updateLiveGalleryVisibility()
            fragment.liveGalleryComponent.model.markDirty()
        }
        is GlobalLiveSpacesEvent, is LiveSpacePipModeUpdatedEvent -> fragment.updateLiveGalleryVisibility()
        is NotificationUpdateEvent -> fragment.refreshBottomTabs(event.forceUpdateView)
    }
}
