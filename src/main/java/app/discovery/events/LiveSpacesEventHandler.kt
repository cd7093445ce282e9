/*
 * Passes events to a DiscoveryFragment: a GlobalLiveSpacesEvent makes it refresh its title icons,
 * and every other event is ignored.
 */
package app.discovery.events

import com.syrino.android.app.events.Event
import com.syrino.android.features.carousel.screens.DiscoveryFragment
import com.syrino.android.features.live.api.GlobalLiveSpacesEvent

class LiveSpacesEventHandler(
    private val discoveryFragment: DiscoveryFragment
) {
    suspend fun onEvent(event: Event) {
        when (event) {
            is GlobalLiveSpacesEvent -> discoveryFragment.updateTitleIcons()
        }
    }
}
