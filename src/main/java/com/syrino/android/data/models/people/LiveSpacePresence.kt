package com.syrino.android.data.models.people

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.events.Event
import com.syrino.android.app.models.spaces.api.LiveSpace
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.contexts.MBApplication
import com.syrino.android.data.contracts.IndexablePageableModel
import com.syrino.android.data.contracts.PageLoadResult
import com.syrino.android.data.contracts.PageLoadStrategy
import com.syrino.android.data.json.MemberData
import com.syrino.android.features.live.api.LiveSpaceAttendeesEvent
import com.syrino.android.features.live.api.LiveSpacePresenceItemRemovedEvent
import com.syrino.android.features.live.api.LiveSpacePresenceItemsAddedEvent
import com.syrino.android.features.live.api.LiveSpacePresenceRefreshedEvent
import com.syrino.android.features.live.api.LiveSpacePresenceSearchTermUpdatedEvent
import com.syrino.android.features.live.constants.LiveBroadcastRole
import com.syrino.android.features.live.data.LiveAttendeeData
import com.syrino.android.features.live.models.LiveAttendeeAvatar
import kotlinx.coroutines.CompletableDeferred

/**
 * The people in a live space, loaded page by page and kept up to date from realtime attendee
 * changes. With a [searchTerm] the list shows only the matching attendees the server returns.
 * Every change is announced on the event bus, so the participants list can redraw.
 */
class LiveSpacePresence private constructor(private val liveSpaceId: Long) : IndexablePageableModel<LiveAttendeeAvatar>
{
    private val attendees: MutableList<LiveAttendeeAvatar> = ArrayList()
    private val searchResults: MutableList<LiveAttendeeAvatar> = ArrayList()
    private var page = FIRST_PAGE

    var searchTerm: String = ""

    private val shown: MutableList<LiveAttendeeAvatar>
        get() = if (searchTerm.isBlank()) attendees else searchResults

    override val nextPageLoadStrategy: PageLoadStrategy = PageLoadStrategy {
        val deferred = CompletableDeferred<PageLoadResult>()
        val term = searchTerm
        NetworkPresenter.getLiveSpaceAttendees(
            FragmentNavigator.subscriptionHandler,
            liveSpaceId,
            page,
            PER_PAGE,
            term,
            onSuccess = MNConsumer { result ->
                // A page of an earlier search arriving late is dropped.
                if (term != searchTerm) {
                    deferred.complete(PageLoadResult.NoOp)
                    return@MNConsumer
                }
                page++
                val added = appendAll(result.items.map { LiveAttendeeAvatar(it) })
                deferred.complete(PageLoadResult.Success(added, result.hasMoreItems()))
            },
            onError = MNConsumer { error -> deferred.complete(PageLoadResult.Error(error)) }
        )
        deferred.await()
    }

    override val previousPageLoadStrategy: PageLoadStrategy? = null

    override val count: Int
        get() = shown.size

    suspend fun fetchMore(): PageLoadResult = nextPageLoadStrategy.fetchMore()

    /**
     * Completes a load that brought plain members (e.g. those invited), who join as viewers.
     */
    fun completeWithMembers(deferred: CompletableDeferred<PageLoadResult>, members: List<MemberData>)
    {
        val added = appendAll(members.map { member ->
            LiveAttendeeAvatar(LiveAttendeeData().apply {
                user = member
                role = LiveBroadcastRole.VIEWER
            })
        })
        deferred.complete(PageLoadResult.Success(added, false))
    }

    /**
     * An attendee joined; one already listed is left as it is.
     */
    fun add(attendee: LiveAttendeeAvatar)
    {
        if (attendees.any { it.id == attendee.id }) return
        attendees.add(attendee)
        if (searchTerm.isBlank()) send(LiveSpacePresenceItemsAddedEvent(1, attendees.lastIndex))
    }

    fun addWithRole(attendee: LiveAttendeeAvatar, role: LiveBroadcastRole)
    {
        attendee.role = role
        if (attendees.any { it.id == attendee.id }) replaceWithRole(attendee.id, role) else add(attendee)
    }

    fun remove(attendeeId: Long)
    {
        val index = attendees.indexOfFirst { it.id == attendeeId }
        if (index < 0) return
        attendees.removeAt(index)
        if (searchTerm.isBlank()) send(LiveSpacePresenceItemRemovedEvent(index))
    }

    fun replaceWithRole(attendeeId: Long, role: LiveBroadcastRole)
    {
        (attendees + searchResults).filter { it.id == attendeeId }.forEach { it.role = role }
        send(LiveSpacePresenceRefreshedEvent)
    }

    /**
     * Shows only the attendees matching [term] (all of them for a blank term); the first page of
     * a new search loads on the next fetch.
     */
    fun search(term: String)
    {
        searchTerm = term
        searchResults.clear()
        page = FIRST_PAGE
        nextPageLoadStrategy.clear()
        send(LiveSpacePresenceSearchTermUpdatedEvent(term))
    }

    /**
     * Attendee changes reach the full list directly; while a search is shown its results are
     * searched again, since the change may add or drop a match.
     */
    fun onEvent(event: Event)
    {
        if (event is LiveSpaceAttendeesEvent && searchTerm.isNotBlank())
        {
            search(searchTerm)
        }
    }

    override fun clear()
    {
        attendees.clear()
        searchResults.clear()
        searchTerm = ""
        page = FIRST_PAGE
        nextPageLoadStrategy.clear()
        send(LiveSpacePresenceRefreshedEvent)
    }

    override fun getItem(index: Int): LiveAttendeeAvatar = shown[index]

    override fun getItemPosition(target: LiveAttendeeAvatar): Int = shown.indexOf(target)

    override fun iterator(): Iterator<LiveAttendeeAvatar> = shown.iterator()

    private fun appendAll(items: List<LiveAttendeeAvatar>): Int
    {
        val list = shown
        val known = list.map { it.id }.toSet()
        val fresh = items.filter { it.id !in known }
        if (fresh.isEmpty()) return 0
        val start = list.size
        list.addAll(fresh)
        send(LiveSpacePresenceItemsAddedEvent(fresh.size, start))
        return fresh.size
    }

    private fun send(event: Event)
    {
        MBApplication.eventBus.send(event, MBApplication.scope)
    }

    companion object
    {
        private const val FIRST_PAGE = 1
        private const val PER_PAGE = 20

        @JvmStatic
        fun createForSpace(liveSpace: LiveSpace): LiveSpacePresence = LiveSpacePresence(liveSpace.id)
    }
}
