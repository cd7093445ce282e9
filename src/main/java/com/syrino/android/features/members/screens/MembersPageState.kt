package com.syrino.android.features.members.screens

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.json.ListData
import com.syrino.android.data.json.MemberData

/**
 * Paging state of one member list: the members loaded so far, the next page to ask for and
 * whether a request is running. [fetcher] sends the request for a page; its results come back
 * through [onFetchSuccess] / [onFetchFail], and [onChanged] is told after every change.
 */
open class MembersPageState(
    private val perPage: Int = DEFAULT_PAGE_SIZE,
    private val fetcher: MembersFetcher? = null,
) {
    /** Sends the request for one page; the answer must reach onSuccess or onError. */
    fun interface MembersFetcher {
        fun fetch(page: Int, perPage: Int, onSuccess: MNConsumer<ListData<MemberData>>, onError: MNConsumer<CommandError>)
    }

    /** One-based number of the next page to load. */
    var page: Int = 1
        private set

    var isLoading: Boolean = false
        private set

    var hasMorePages: Boolean = true
        private set

    var lastError: CommandError? = null
        private set

    private val loaded = mutableListOf<MemberData>()

    private var generation = 0

    val members: List<MemberData> get() = loaded

    val size: Int get() = loaded.size

    var onChanged: MNConsumer<MembersPageState>? = null

    operator fun get(position: Int): MemberData = loaded[position]

    /** Forgets everything loaded and asks again for the first page. */
    fun refresh() {
        loaded.clear()
        page = 1
        hasMorePages = true
        lastError = null
        isLoading = false
        generation++
        loadNext()
        notifyChanged()
    }

    /** Asks for the next page unless a request is running or the list is complete. */
    fun loadNext() {
        val fetcher = fetcher ?: return
        if (isLoading || !hasMorePages) return
        isLoading = true
        val requested = generation
        fetcher.fetch(
            page,
            perPage,
            { list -> if (requested == generation) onFetchSuccess(list.items) },
            { error -> if (requested == generation) onFetchFail(error) }
        )
    }

    /** Shows a list loaded elsewhere; no further pages are asked for. */
    fun setPrefetched(items: List<MemberData>) {
        loaded.clear()
        loaded.addAll(items)
        hasMorePages = false
        isLoading = false
        notifyChanged()
    }

    /** Appends one loaded page; an empty page ends the list. Items that are no members are left out. */
    open fun onFetchSuccess(items: List<*>?) {
        val members = items.orEmpty().filterIsInstance<MemberData>()
        isLoading = false
        lastError = null
        loaded.addAll(members)
        hasMorePages = members.isNotEmpty()
        if (members.isNotEmpty()) page++
        notifyChanged()
    }

    /** Keeps the page number so the failed page is asked for again on the next load. */
    open fun onFetchFail(error: CommandError?) {
        isLoading = false
        lastError = error
        notifyChanged()
    }

    private fun notifyChanged() {
        onChanged?.accept(this)
    }

    companion object {
        const val DEFAULT_PAGE_SIZE = 10
    }
}
