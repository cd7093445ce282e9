package com.syrino.android.data.models.people

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.realtime.Presence
import com.syrino.android.data.contracts.IndexablePageableModel
import com.syrino.android.data.contracts.PageLoadResult
import com.syrino.android.data.contracts.PageLoadStrategy
import com.syrino.android.data.json.ListData
import com.syrino.android.data.json.MemberData
import com.syrino.android.data.json.PresenceData
import com.syrino.android.data.models.shared.Avatar
import com.syrino.android.features.chat.data.Conversation
import com.syrino.android.presenters.utils.SubscriptionHandler
import kotlinx.coroutines.CompletableDeferred

/**
 * The members shown in a space's (or conversation's) presence bar, online members first as the
 * server orders them. The avatars follow the members' online status once monitoring is on.
 */
class MemberPresence private constructor(
    private val loader: (MemberPresence, CompletableDeferred<PageLoadResult>) -> Unit,
) : IndexablePageableModel<Avatar>
{
    private val members: MutableList<Avatar> = ArrayList()

    @set:JvmName("assignDataChangedHandler")
    var dataChangedHandler: (() -> Unit)? = null

    private val presenceCallback = MNConsumer<PresenceData> { handlePresence(this, it) }

    override val nextPageLoadStrategy: PageLoadStrategy = PageLoadStrategy {
        val deferred = CompletableDeferred<PageLoadResult>()
        loader(this, deferred)
        deferred.await()
    }

    override val previousPageLoadStrategy: PageLoadStrategy? = null

    override val count: Int
        get() = members.size

    suspend fun fetchMore(): PageLoadResult = nextPageLoadStrategy.fetchMore()

    /**
     * Loads the next page and reports it: onSuccess gets the number of members added and whether
     * more follow, onRequestError the error of a failed request, onNetworkError an error that
     * stopped the load.
     */
    suspend fun fetchNextPageCoroutine(
        handler: SubscriptionHandler,
        onSuccess: (Int, Boolean) -> Unit,
        onRequestError: (CommandError, SubscriptionHandler) -> Unit,
        onNetworkError: (CommandError) -> Unit,
    )
    {
        when (val result = fetchMore())
        {
            is PageLoadResult.Success -> onSuccess(result.count, result.hasMore)
            is PageLoadResult.Error ->
                if (result.error.isCode(com.syrino.android.data.constants.ErrorCode.NETWORK_ERROR)) onNetworkError(result.error)
                else onRequestError(result.error, handler)
            PageLoadResult.NoOp -> Unit
        }
    }

    /**
     * Adds a loaded page and completes the waiting load with it. The server sends the whole
     * presence list at once, so no page follows.
     */
    fun completeWithPage(deferred: CompletableDeferred<PageLoadResult>, page: ListData<MemberData>)
    {
        val ids = members.map { it.id }.toSet()
        val added = page.items.filter { it.id !in ids }.map { Avatar.createForPerson(it, Avatar.UpdateTrackingMode.PRESENCE_ONLY) }
        members.addAll(added)
        dataChangedHandler?.invoke()
        deferred.complete(PageLoadResult.Success(added.size, page.hasMoreItems()))
    }

    fun setDataChangedHandler(handler: () -> Unit)
    {
        dataChangedHandler = handler
    }

    fun registerPresenceMonitoring()
    {
        Presence.registerCallback(presenceCallback)
    }

    fun unregisterPresenceMonitoring()
    {
        Presence.unregisterCallback(presenceCallback)
    }

    override fun clear()
    {
        members.clear()
        nextPageLoadStrategy.clear()
        dataChangedHandler?.invoke()
    }

    override fun getItem(index: Int): Avatar = members[index]

    override fun getItemPosition(target: Avatar): Int = members.indexOf(target)

    override fun iterator(): Iterator<Avatar> = members.iterator()

    companion object
    {
        /**
         * A shown member came online or went offline: the bar is redrawn.
         */
        @JvmStatic
        fun handlePresence(presence: MemberPresence, data: PresenceData)
        {
            if (presence.members.any { it.id == data.id })
            {
                presence.dataChangedHandler?.invoke()
            }
        }

        /**
         * The members present in a space; with [tagId] only those of that tag (e.g. a SolmeBex
         * inside the space).
         */
        @JvmStatic
        @JvmOverloads
        fun createForSpace(primarySpaceId: Long, spaceId: Long? = null): MemberPresence = MemberPresence { presence, deferred ->
            NetworkPresenter.getSpacePresenceMembers(
                FragmentNavigator.subscriptionHandler,
                primarySpaceId,
                spaceId,
                MNConsumer { page -> presence.completeWithPage(deferred, page) },
                MNConsumer { error -> deferred.complete(PageLoadResult.Error(error)) }
            )
        }

        /**
         * The members of a conversation, which the conversation already holds.
         */
        @JvmStatic
        fun createForConversation(conversation: Conversation): MemberPresence = MemberPresence { presence, deferred ->
            presence.completeWithPage(deferred, ListData<MemberData>().apply {
                items = conversation.pairedMembers.map { person ->
                    MemberData().apply {
                        id = person.id
                        firstName = person.firstName
                        lastName = person.lastName
                        fullName = person.fullName
                        avatarUrl = person.avatarUrl
                    }
                }
            })
        }
    }
}
