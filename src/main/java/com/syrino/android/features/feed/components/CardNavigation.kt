package com.syrino.android.features.feed.components

import com.syrino.android.app.events.Event
import com.syrino.android.app.navigation.commands.NavigateToSpace
import com.syrino.android.data.json.PostData
import com.syrino.android.utils.sendNavigationCommand

/** Opens the space [spaceId] from a feed card (a tag's space): `startPageWithSpaceId(id).setInitialTabId(tab).go()`. */
fun startPageWithSpaceId(spaceId: Long): SpacePageStarter = SpacePageStarter(spaceId)

class SpacePageStarter(val spaceId: Long) {
    /** The tab the tag names (NavigateToSpace takes no tab: the space opens on its landing tab). */
    var initialTabId: Long = -1L

    fun setInitialTabId(tabId: Long): SpacePageStarter = apply { initialTabId = tabId }

    fun go() = sendNavigationCommand(NavigateToSpace(spaceId))
}

/** Sent on the app's event bus to open [post] from the feed card showing it (as a tap on the card). */
data class PostEventBusEvent(val post: PostData) : Event

/** A post's content guid: its id. */
val PostData.contentGuid: Long get() = id
