/*
 * Holds the current network's welcome checklist as pages of items plus the server's total and
 * completed counts. It is observable, so views redraw on changes. fetchNext asks NetworkPresenter
 * for the page in page, and onChecklistLoaded appends the items, moves to the next page, stores
 * hasMore and the counts, then tells the caller how many items arrived. triggerFetch restarts from
 * page 1. Paging only goes forward.
 */
package com.syrino.android.features.welcomechecklist.models.data

import androidx.databinding.BaseObservable
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.contexts.MBApplication
import com.syrino.android.data.constants.InfiniteLoadStrategy
import com.syrino.android.data.contracts.LegacyIndexablePageableModel
import com.syrino.android.features.welcomechecklist.api.WelcomeChecklistProgressUpdatedEvent
import com.syrino.android.features.welcomechecklist.models.json.data.WelcomeChecklistData
import com.syrino.android.presenters.utils.SubscriptionHandler
import timber.log.Timber

/**
 * The current network's welcome checklist for the member, loaded a page at a time, with the
 * member's progress through all of it. Observers hear of every change.
 */
class WelcomeChecklist private constructor() : BaseObservable(), LegacyIndexablePageableModel<WelcomeChecklistItem> {
    companion object {
        /**
         * Number of items requested per page.
         */
        private const val PAGE_SIZE = 20

        @JvmStatic
        fun create(): WelcomeChecklist = WelcomeChecklist()
    }

    private val items: MutableList<WelcomeChecklistItem> = mutableListOf()
    /**
     * The next page to request. It starts at 1 and only advances once a page has arrived, so after
     * a failed request the same page is asked for again.
     */
    private var page = 1
    private var hasNext = true

    var totalCount: Int = 0
        private set
    var completedCount: Int = 0
        private set

    /** Nothing loaded yet. */
    val isEmpty: Boolean
        /**
         * The getter is renamed hasNoItems on the JVM because otherwise it would clash with the
         * isEmpty() function below. This is true only while no items are loaded and no total is
         * known.
         */
        @JvmName("hasNoItems") get() = items.isEmpty() && totalCount == 0

    fun isEmpty(): Boolean = isEmpty

    val isComplete: Boolean
        /**
         * For example, 0 of 0 is not complete, 4 of 5 is not, and 5 of 5 is.
         */
        @JvmName("checklistComplete") get() = totalCount > 0 && completedCount >= totalCount

    fun isComplete(): Boolean = isComplete

    /** Loads the checklist again from its first page. */
    fun triggerFetch(handler: SubscriptionHandler) {
        clear()
        fetchNext(handler, MNConsumer { }, MNConsumer { error -> Timber.w("Failed to load the welcome checklist: ${error.message}") })
    }

    /** Observers hear property 2 where the member's progress changed from a loaded one. */
    fun updateProgress(totalCount: Int, completedCount: Int) {
        // Property 2 is sent only when a total was already known and the completed count changed.
        // So the first load, with the total still 0, does not send it, while going from 3 to 4
        // done out of 10 does.
        val progressed = this.totalCount > 0 && completedCount != this.completedCount
        this.totalCount = totalCount
        this.completedCount = completedCount
        notifyChange()
        if (progressed) notifyPropertyChanged(2)
        // The event is sent on every call, even when the counts are unchanged.
        MBApplication.eventBus.send(WelcomeChecklistProgressUpdatedEvent(totalCount, completedCount), MBApplication.scope)
    }

    /** A page arrived: its items are appended and [onSuccess] is told how many. */
    @Suppress("UNCHECKED_CAST")
    fun onChecklistLoaded(onSuccess: MNConsumer<*>, data: WelcomeChecklistData) {
        items.addAll(data.items.map { WelcomeChecklistItem(it) })
        page += 1
        hasNext = data.hasMore
        // The items, page and counts are all updated and observers notified before onSuccess runs,
        // so a caller reacting to success sees the new state.
        updateProgress(data.totalCount, data.totalCompletedCount)
        (onSuccess as MNConsumer<Int>).accept(data.items.size)
    }

    override fun getLoadStrategy(): InfiniteLoadStrategy = InfiniteLoadStrategy.FORWARD

    override fun clear() {
        // The totalCount and completedCount fields keep their values until the next loaded page
        // brings new ones.
        items.clear()
        page = 1
        hasNext = true
        notifyChange()
    }

    override fun fetchNext(handler: SubscriptionHandler, onSuccess: MNConsumer<Int>, onError: MNConsumer<CommandError>) {
        NetworkPresenter.fetchWelcomeChecklist(
            handler,
            page,
            PAGE_SIZE,
            MNConsumer { data -> onChecklistLoaded(onSuccess, data) },
            onError
        )
    }

    override fun fetchPrevious(handler: SubscriptionHandler, onSuccess: MNConsumer<Int>, onError: MNConsumer<CommandError>) {
        // Nothing comes before the first page, so this reports 0 items at once.
        onSuccess.accept(0)
    }

    override fun getCount(): Int = items.size

    override fun getHasNext(): Boolean = hasNext

    override fun getHasPrevious(): Boolean = false

    override fun getItem(index: Int): WelcomeChecklistItem = items[index]

    /**
     * Returns -1 when the item is absent. WelcomeChecklistItem does not override equals, so only
     * the same instance matches.
     */
    override fun getItemPosition(item: WelcomeChecklistItem): Int = items.indexOf(item)

    /**
     * Iterates over a copy: removing through the iterator leaves the checklist unchanged, and
     * items added during iteration don't affect it.
     */
    override fun iterator(): MutableIterator<WelcomeChecklistItem> = items.toMutableList().iterator()
}
