/*
 * Presents a fixed list of ambassador levels through the pageable list interface. All levels
 * arrive through create, which keeps the given list itself rather than a copy, so reads and clear
 * act on the caller's list. Paging never loads anything: both fetch calls report zero items at
 * once, and neither direction has more.
 */
package com.syrino.android.features.invite.adapters.models

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.constants.InfiniteLoadStrategy
import com.syrino.android.data.contracts.LegacyIndexablePageableModel
import com.syrino.android.features.invite.data.AmbassadorLevel
import com.syrino.android.presenters.utils.SubscriptionHandler

/**
 * The network's ambassador levels as a list model; all levels are known up front, so there is
 * nothing to page.
 */
class Levels private constructor(private val items: ArrayList<AmbassadorLevel>) : LegacyIndexablePageableModel<AmbassadorLevel> {
    override fun getLoadStrategy(): InfiniteLoadStrategy = InfiniteLoadStrategy.FORWARD

    /**
     * Empties the list that was handed to create, not a copy of it.
     */
    override fun clear() {
        items.clear()
    }

    /**
     * Reports zero new items straight away, without using the handler or onError; since getHasNext
     * is false, there is nothing further to load.
     */
    override fun fetchNext(handler: SubscriptionHandler, onSuccess: MNConsumer<Int>, onError: MNConsumer<CommandError>) {
        onSuccess.accept(0)
    }

    override fun fetchPrevious(handler: SubscriptionHandler, onSuccess: MNConsumer<Int>, onError: MNConsumer<CommandError>) {
        onSuccess.accept(0)
    }

    override fun getCount(): Int = items.size

    override fun getHasNext(): Boolean = false

    override fun getHasPrevious(): Boolean = false

    override fun getItem(index: Int): AmbassadorLevel = items[index]

    /**
     * AmbassadorLevel keeps the default equals, so this finds only the same instance; it is -1 if
     * absent.
     */
    override fun getItemPosition(item: AmbassadorLevel): Int = items.indexOf(item)

    override fun iterator(): MutableIterator<AmbassadorLevel> = items.iterator()

    companion object {
        @JvmStatic
        fun create(levels: ArrayList<AmbassadorLevel>): Levels = Levels(levels)
    }
}
