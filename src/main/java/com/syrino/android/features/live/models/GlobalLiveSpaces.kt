package com.syrino.android.features.live.models

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.api.LiveSpace
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.contexts.MBApplication
import com.syrino.android.data.constants.InfiniteLoadStrategy
import com.syrino.android.data.contracts.LegacyIndexablePageableModel
import com.syrino.android.features.live.api.GlobalLiveSpacesRefreshedEvent
import com.syrino.android.presenters.utils.SubscriptionHandler
import timber.log.Timber

/**
 * The network's live spaces that are broadcasting now. Handlers hear of single spaces added or
 * removed; a whole refetch is announced with GlobalLiveSpacesRefreshedEvent. As a list source
 * (the live gallery's adapter) it pages nothing: its spaces come from [fetch] and the realtime
 * add/remove calls.
 */
class GlobalLiveSpaces private constructor() : LegacyIndexablePageableModel<LiveSpace> {

    private val spaces = ArrayList<LiveSpace>()
    private val onItemAddedHandlers = ArrayList<(Int) -> Unit>()
    private val onItemRangeAddedHandlers = ArrayList<(Int, Int) -> Unit>()
    private val onItemRemovedHandlers = ArrayList<(Int) -> Unit>()

    override fun getCount(): Int = spaces.size

    val isEmpty: Boolean get() = spaces.isEmpty()

    operator fun get(index: Int): LiveSpace = spaces[index]

    override fun iterator(): MutableIterator<LiveSpace> = spaces.toMutableList().iterator()

    override fun getLoadStrategy(): InfiniteLoadStrategy = InfiniteLoadStrategy.FORWARD

    override fun clear() {
        spaces.clear()
    }

    override fun fetchNext(handler: SubscriptionHandler, onSuccess: MNConsumer<Int>, onError: MNConsumer<CommandError>) {
        onSuccess.accept(0)
    }

    override fun fetchPrevious(handler: SubscriptionHandler, onSuccess: MNConsumer<Int>, onError: MNConsumer<CommandError>) {
        onSuccess.accept(0)
    }

    override fun getHasNext(): Boolean = false

    override fun getHasPrevious(): Boolean = false

    override fun getItem(index: Int): LiveSpace = spaces[index]

    override fun getItemPosition(item: LiveSpace): Int = spaces.indexOf(item)

    /** The live space broadcasting in the given space, or LiveSpace.EMPTY. */
    fun getFromParent(parentSpaceId: Long): LiveSpace =
        spaces.firstOrNull { it.parentTag.id == parentSpaceId } ?: LiveSpace.EMPTY

    fun hasOnlineLive(space: OwnableSpace): Boolean = spaces.any { it.parentTag.id == space.id }

    fun addAll(liveSpaces: List<LiveSpace>) {
        spaces.clear()
        spaces.addAll(liveSpaces.filter { it.isTransmitting })
        MBApplication.eventBus.send(GlobalLiveSpacesRefreshedEvent, MBApplication.scope)
    }

    /** Adds a live space that started broadcasting; one already listed is not added twice. */
    fun dynamicAdd(space: LiveSpace) {
        if (spaces.any { it.id == space.id }) return
        spaces.add(space)
        val index = spaces.size - 1
        onItemAddedHandlers.toList().forEach { it(index) }
        onItemRangeAddedHandlers.toList().forEach { it(index, 1) }
    }

    /** Removes the live space with this id, when it stopped broadcasting. */
    fun dynamicRemove(liveSpaceId: Long) {
        val index = spaces.indexOfFirst { it.id == liveSpaceId }
        if (index < 0) return
        spaces.removeAt(index)
        onItemRemovedHandlers.toList().forEach { it(index) }
    }

    fun fetch(handler: SubscriptionHandler?) {
        NetworkPresenter.getLiveSpaces(
            handler,
            { result -> addAll(result.items.map { LiveSpace.getOrCreate(it) }) },
            { Timber.w("Could not fetch live spaces: ${it.message}") },
        )
    }

    /** The handler gets the index of the added space. */
    fun addOnItemAddedHandler(handler: (Int) -> Unit) {
        onItemAddedHandlers.add(handler)
    }

    fun removeOnItemAddedHandler(handler: (Int) -> Unit) {
        onItemAddedHandlers.remove(handler)
    }

    /** The handler gets the start index and the count of the added spaces. */
    fun addOnItemAddedHandler(handler: (Int, Int) -> Unit) {
        onItemRangeAddedHandlers.add(handler)
    }

    fun removeOnItemAddedHandler(handler: (Int, Int) -> Unit) {
        onItemRangeAddedHandlers.remove(handler)
    }

    /** The handler gets the index the removed space had. */
    fun addOnItemRemovedHandler(handler: (Int) -> Unit) {
        onItemRemovedHandlers.add(handler)
    }

    fun removeOnItemRemovedHandler(handler: (Int) -> Unit) {
        onItemRemovedHandlers.remove(handler)
    }

    companion object {
        @JvmStatic
        fun create(): GlobalLiveSpaces = GlobalLiveSpaces()
    }
}
