/*
 * Holds one process-wide list of GIFs that grows a page at a time through fetchNext. Between
 * calls, nextPage carries the server's continuation token and hasNext says whether more may be
 * asked for. Changing searchTerm empties the list and resets paging before telling observers, so
 * the next fetchNext starts from the first page of the new term. Backward paging is never done:
 * fetchPrevious reports zero items and getHasPrevious is false.
 */
package com.syrino.android.features.content.gifs.data

import androidx.databinding.BaseObservable
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.constants.InfiniteLoadStrategy
import com.syrino.android.data.contracts.LegacyIndexablePageableModel
import com.syrino.android.data.json.gif.TenorGifData

/**
 * The GIFs of the GIF picker: trending ones, or those matching [searchTerm], loaded forward a page
 * at a time. A new search term starts the list over and tells the observers.
 */
object Gifs : BaseObservable(), LegacyIndexablePageableModel<Gif> {
    private const val PAGE_SIZE = 30

    private val items: MutableList<Gif> = mutableListOf()
    private var nextPage: String = ""
    private var hasNext = true

    var searchTerm: String = ""
        set(value) {
            // Setting the same term again does nothing, so observers are not told and the loaded
            // pages stay.
            if (field == value) return
            field = value
            clear()
            notifyChange()
        }

    override fun getLoadStrategy(): InfiniteLoadStrategy = InfiniteLoadStrategy.FORWARD

    override fun clear() {
        items.clear()
        nextPage = ""
        hasNext = true
    }

    override fun fetchNext(
        handler: com.syrino.android.presenters.utils.SubscriptionHandler,
        onSuccess: MNConsumer<Int>,
        onError: MNConsumer<CommandError>,
    ) {
        // The term is captured before the request, and a response that arrives after searchTerm
        // has changed is dropped, so pages of an old search are never appended to the new list.
        val term = searchTerm
        NetworkPresenter.getGifs(
            handler,
            nextPage,
            PAGE_SIZE,
            term,
            MNConsumer<TenorGifData> { data -> if (term == searchTerm) deliverGifData(onSuccess, data) },
            MNConsumer<CommandError> { error -> deliverError(onError, error) }
        )
    }

    /** A page arrived: its GIFs are appended and [delegate] is told how many. */
    @Suppress("UNCHECKED_CAST")
    fun deliverGifData(delegate: MNConsumer<*>?, data: TenorGifData) {
        val gifs = data.results.map { Gif.create(it) }
        items.addAll(gifs)
        nextPage = data.next
        // Paging stops when the server sends no next token or a page comes back empty; for
        // example, zero results with a non-blank next still ends paging.
        hasNext = data.next.isNotBlank() && gifs.isNotEmpty()
        (delegate as? MNConsumer<Int>)?.accept(gifs.size)
    }

    @Suppress("UNCHECKED_CAST")
    fun deliverError(delegate: MNConsumer<*>?, error: CommandError) {
        (delegate as? MNConsumer<CommandError>)?.accept(error)
    }

    override fun fetchPrevious(
        handler: com.syrino.android.presenters.utils.SubscriptionHandler,
        onSuccess: MNConsumer<Int>,
        onError: MNConsumer<CommandError>,
    ) {
        onSuccess.accept(0)
    }

    override fun getCount(): Int = items.size

    override fun getHasNext(): Boolean = hasNext

    override fun getHasPrevious(): Boolean = false

    override fun getItem(index: Int): Gif = items[index]

    override fun getItemPosition(item: Gif): Int = items.indexOf(item)

    /**
     * Iterates a copy, so removing through the iterator leaves items untouched.
     */
    override fun iterator(): MutableIterator<Gif> = items.toMutableList().iterator()
}
