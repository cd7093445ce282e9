package com.syrino.android.features.feed.screens

import com.syrino.android.extensions.getEventBus
import com.syrino.android.features.flexspaces.api.SpaceUpdatedEvent
import com.syrino.android.features.members.screens.SpaceMembersFragment
import kotlinx.coroutines.CoroutineScope

/**
 * The title icons of [ContextualFeedFragment]: kind 0 (desktop icon) opens the primary space's
 * settings on the web, kind 1 (plus icon, shown when the user may invite) its invite screen.
 */
class ToolbarActionConsumer(
    private val fragment: ContextualFeedFragment,
    private val kind: Int,
) : (Any?) -> Unit {
    override fun invoke(p1: Any?) {
        when (kind) {
            0 -> fragment.primarySpaceContext.navigateToSpaceSettings()
            1 -> fragment.inviteMembers()
        }
    }
}

/** "See more" of a flex space's presence bar: the members of the space with its feed's context. */
class SeeMoreCoroutine(private val fragment: ContextualFeedFragment) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        SpaceMembersFragment.create(fragment.primarySpaceContext).show()
    }
}

/** After setup, while the fragment lives: a change of the feed's space redraws its title. */
class SetupCoroutine(private val fragment: ContextualFeedFragment) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        fragment.getEventBus().subscribe().collect { event ->
            if (event is SpaceUpdatedEvent && event.space.id == fragment.primarySpaceContext.id) {
                fragment.refreshHostTitle()
            }
        }
    }
}
