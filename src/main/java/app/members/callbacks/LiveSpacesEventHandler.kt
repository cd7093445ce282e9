/*
 * Suspending event listener that asks the members fragment to refresh its secondary right icon
 * whenever a global live spaces event arrives, and ignores all other events.
 */
package app.members.callbacks

import com.syrino.android.app.events.Event
import com.syrino.android.features.live.api.GlobalLiveSpacesEvent
import com.syrino.android.features.members.screens.SpaceMembersFragment

class LiveSpacesEventHandler(fragment: SpaceMembersFragment) : suspend (Event) -> Unit {
    val fragment: SpaceMembersFragment

    init {
        this.fragment = fragment
    }

    override suspend fun invoke(event: Event) {
        if (event is GlobalLiveSpacesEvent) {
            this.fragment.updateSecondaryRightIcon()
        }
    }
}
