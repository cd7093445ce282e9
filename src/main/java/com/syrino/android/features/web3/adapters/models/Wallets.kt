/*
 * Adapts the linked wallets to the pageable list contract. The first fetchNext loads them all in
 * one request and ends paging, while backward paging is always empty.
 */
package com.syrino.android.features.web3.adapters.models

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.constants.InfiniteLoadStrategy
import com.syrino.android.data.contracts.LegacyIndexablePageableModel
import com.syrino.android.features.web3.models.json.Wallet
import com.syrino.android.presenters.utils.SubscriptionHandler

/**
 * The member's linked wallets as a list model; the server sends them in one page.
 */
class Wallets private constructor() : LegacyIndexablePageableModel<Wallet> {
    private val items = ArrayList<Wallet>()
    /**
     * True until a fetch succeeds, so the list asks for the first page.
     */
    private var hasNext = true

    /**
     * Returns the backing list itself, so changes made by callers show up in getCount, getItem and
     * iterator.
     */
    fun getItems(): MutableList<Wallet> = items

    fun setHasNext(hasNext: Boolean) {
        this.hasNext = hasNext
    }

    fun deselectAllWallets() {
        items.forEach { it.isSelected = false }
    }

    override fun getLoadStrategy(): InfiniteLoadStrategy = InfiniteLoadStrategy.FORWARD

    override fun clear() {
        items.clear()
    }

    override fun fetchNext(handler: SubscriptionHandler, onSuccess: MNConsumer<Int>, onError: MNConsumer<CommandError>) {
        NetworkPresenter.getWalletsList(
            handler,
            { page ->
                items.addAll(page.items)
                // One answer holds all wallets, so no further page is requested. After an error
                // this flag stays true, so a retry can fetch again.
                hasNext = false
                // Reports the page's size to the caller.
                onSuccess.accept(page.size())
            },
            onError,
        )
    }

    override fun fetchPrevious(handler: SubscriptionHandler, onSuccess: MNConsumer<Int>, onError: MNConsumer<CommandError>) {
        // Nothing lies before the first page, so zero new items are reported.
        onSuccess.accept(0)
    }

    override fun getCount(): Int = items.size

    override fun getHasNext(): Boolean = hasNext

    override fun getHasPrevious(): Boolean = false

    override fun getItem(index: Int): Wallet = items[index]

    override fun getItemPosition(item: Wallet): Int = items.indexOf(item)

    override fun iterator(): MutableIterator<Wallet> = items.iterator()

    companion object {
        @JvmStatic
        fun create(): Wallets = Wallets()
    }
}
