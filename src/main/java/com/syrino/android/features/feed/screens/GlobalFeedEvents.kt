package com.syrino.android.features.feed.screens

import com.syrino.android.app.events.Event
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.data.json.FeedUpdateData
import com.syrino.android.data.models.User
import com.syrino.android.features.feed.shared.FeedModel
import com.syrino.android.features.content.posts.events.PostUpdatedEvent
import com.syrino.android.features.flexspaces.api.SpaceUpdatedEvent
import com.syrino.android.features.network.events.NetworkUpdatedEvent
import com.syrino.android.features.search.screens.SearchFragment

/** Cell data: the current user changed, so cards showing the user are redrawn. */
data class MNUserDataUpdated(val user: User)

/** Cell data: the network changed, so cards showing it are redrawn. */
data class MNNetworkUpdatedData(val network: Network)

/** Cell data: the spaces the current user joined changed. */
class MNNetworkSpaceJoinUpdate

/** The feed model of a space feed (the global feed shows the network's space feed). */
typealias SpaceFeedModel = FeedModel

/** The network the bus reports as changed is the current one. */
val NetworkUpdatedEvent.network: Network get() = Network.current()

/** The spaces below [network] changed. */
data class DownlineSpacesUpdatedEvent(val network: Network) : Event {
    fun getSurroundingLocalNetworkUpdatedData(): MNNetworkUpdatedData = MNNetworkUpdatedData(network)
}

/** The changed space as it is now (cell data of the feed). */
val SpaceUpdatedEvent.spaceSummaryUpdated: OwnableSpace get() = space

/** The network's navigation settings changed (search entry in the title). */
class NetworkNavigationPropertiesEvent : Event

/** The current user joined or left spaces. */
class SpacesJoinedStateChangeEvent : Event

/** The network's theme was loaded again. */
class NetworkThemeRefreshEvent : Event

/** [this] with the network's space filled in where the event named none. */
private fun FeedUpdateData.withSpaceOf(network: Network): FeedUpdateData = apply {
    if (spaceId < 0) {
        spaceId = network.id
        spaceType = "Network"
    }
}

/** An event about one post or about page of a feed; [feedData] names the content and its space. */
abstract class FeedContentEvent(val feedData: FeedUpdateData) : Event {
    fun addDataFrom(network: Network): FeedUpdateData = feedData.withSpaceOf(network)
}

fun PostUpdatedEvent.addDataFrom(network: Network): FeedUpdateData = feedData.withSpaceOf(network)

class PostCreationEvent(feedData: FeedUpdateData) : FeedContentEvent(feedData)
class PostDeletedEvent(feedData: FeedUpdateData) : FeedContentEvent(feedData)
class PostFlaggedEvent(feedData: FeedUpdateData) : FeedContentEvent(feedData)
class AboutCreatedEvent(feedData: FeedUpdateData) : FeedContentEvent(feedData)
class AboutDeletedEvent(feedData: FeedUpdateData) : FeedContentEvent(feedData)
class AboutPinnedEvent(feedData: FeedUpdateData) : FeedContentEvent(feedData)

/** Moving content between spaces: the request and the server's answer. */
sealed class SpaceMoveContentEvent : Event {
    /** The server answered a move; [succeeded] tells whether the content moved. */
    class MoveContentResponseEvent(val succeeded: Boolean) : SpaceMoveContentEvent()
}

/** The search screen opened from a feed's title: over the whole network, or over the feed's own space. */
class NetworkSearchNavigation(private val wholeNetwork: Boolean) {
    fun navigate(fragment: BaseSpaceFeedFragment) {
        val spaceId = if (wholeNetwork) Network.current().id else fragment.primarySpaceContext.id
        SearchFragment.create(spaceId).show()
    }
}
