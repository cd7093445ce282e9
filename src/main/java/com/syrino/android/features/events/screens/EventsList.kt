/*
 * Loads one tab's event instances from the server page by page and shows each one as an event
 * card. Two fields hold the paging state: the index of the last instance loaded, sent as the
 * cursor of the next request, and a flag that the list base reads through canFetchMore.
 * resetPagination clears both, so the next fetch starts again from the first page.
 */
package com.syrino.android.features.events.screens

import android.os.Bundle
import app.actions7.EventActionFunction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.json.EventInstanceData
import com.syrino.android.data.json.FeedData
import com.syrino.android.features.events.components.eventlistcard.EventListCardComponent
import com.syrino.android.features.events.components.eventlistcard.EventListCardModel
import com.syrino.android.features.feed.models.EventCard
import com.syrino.android.ui.components.todo.base.BaseComponent
import com.syrino.android.ui.fragments.tabs.LegacyBaseTabbedChildListFragment
import java.io.Serializable

/**
 * One tab of a space's events ("upcoming", "past", "yours", ...). Pages follow on from the index
 * of the last instance loaded.
 */
class EventsList : LegacyBaseTabbedChildListFragment<EventInstanceData>() {

    val space: OwnableSpace by lazy { getArgumentSafe<OwnableSpace>("space", Network.current()) }
    /**
     * Falls back to "yours" when the arguments hold no type; EventsFragment passes its tab keys
     * here.
     */
    val type: String by lazy { getArgumentSafe("type", "yours") }

    /**
     * Null asks the server for the first page.
     */
    private var lastInstanceIndex: String? = null
    private var hasMorePages = true

    override fun canFetchMore(): Boolean = hasMorePages

    override fun needsRefresh(): Boolean = false

    override fun resetPagination() {
        lastInstanceIndex = null
        hasMorePages = true
    }

    /**
     * Each fetch passes the current cursor, so its results follow on from the previous page.
     */
    override fun fetch(onSuccess: MNConsumer<List<EventInstanceData>>, onError: MNConsumer<CommandError>) =
        loadEvents(onSuccess, onError)

    fun loadEvents(onSuccess: MNConsumer<List<EventInstanceData>>, onError: MNConsumer<CommandError>) {
        NetworkPresenter.getSpaceEventInstances(
            this,
            space.id,
            type,
            lastInstanceIndex,
            PAGE_SIZE,
            { result ->
                val items = result.items
                // An empty page ends the list
                hasMorePages = items.isNotEmpty()
                // Only a non-empty page moves the cursor. For example, a page of 20 that ends at
                // index "x" sends "x" on the next request. A short page of 7 still leaves
                // hasMorePages true, so one more request is made, and its empty result ends
                // paging.
                items.lastOrNull()?.let { lastInstanceIndex = it.index }
                onSuccess.accept(items)
            },
            onError
        )
    }

    override fun createListItem(): BaseComponent<*, *> = EventListCardComponent(EventListCardModel())

    /**
     * Reuses the card made by createListItem and replaces its event and click handler with this
     * row's.
     */
    override fun populateListItem(component: BaseComponent<*, *>, data: EventInstanceData) {
        (component as EventListCardComponent).model.apply {
            eventModel = EventCard(FeedData.fromPostData(data.event))
            // A tap on the row opens the event's page (app/actions7/EventActionFunction 26)
            @Suppress("UNCHECKED_CAST")
            onClickHandler = EventActionFunction(eventModel, 26) as (EventListCardModel) -> Unit
            markDirty()
        }
    }

    companion object {
        /**
         * Number of instances asked for in each request.
         */
        private const val PAGE_SIZE = 20

        @JvmStatic
        fun create(space: OwnableSpace, type: String): EventsList {
            val fragment = EventsList()
            val arguments = fragment.arguments ?: Bundle()
            linkedMapOf<String, Any>(
                "space" to space,
                "type" to type,
            ).forEach { (key, value) -> arguments.putSerializable(key, value as Serializable) }
            fragment.arguments = arguments
            return fragment
        }
    }
}
