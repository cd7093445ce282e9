/*
 * Loads a user's received or sent gift transactions page by page from the network into the
 * inherited item list. The next-page strategy wraps fetchNext, which turns the callback-based
 * NetworkPresenter request into a suspend result through a CompletableDeferred. On success,
 * fetchNext appends the items and advances the page counter. refresh resets the list, the counter
 * and the strategy, then starts a new load on the application scope. Only forward paging exists.
 */
package com.syrino.android.features.gamification.managers

import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.contexts.MBApplication
import com.syrino.android.data.contracts.PageLoadResult
import com.syrino.android.data.contracts.PageLoadStrategy
import com.syrino.android.data.models.generic.ListIndexablePageableModel
import com.syrino.android.features.gamification.data.GiftTransactionData
import com.syrino.android.features.gamification.data.enums.GiftTransactionType

import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.launch

import timber.log.Timber

class GiftTransactionsPageableModel private constructor(
    val userId: Long,
    val type: GiftTransactionType,
) : ListIndexablePageableModel<GiftTransactionData>() {
    companion object {
        /**
         * Uses received gifts when no type is given.
         */
        fun create(
            userId: Long,
            giftTransactionType: GiftTransactionType = GiftTransactionType.RECEIVED
        ): GiftTransactionsPageableModel {
            return GiftTransactionsPageableModel(userId, giftTransactionType)
        }

        private const val PER_PAGE = 20
    }
    /**
     * The 1-based page for the next request; it advances only in a success callback, and clear
     * resets it to 1.
     */
    private var page = 1

    override val nextPageLoadStrategy: PageLoadStrategy =
        PageLoadStrategy(::fetchNext)

    /**
     * Null, so there is no backward paging.
     */
    override val previousPageLoadStrategy: PageLoadStrategy? = null


    suspend fun fetchNext(): PageLoadResult {
        // Only a success or an error callback completes this, and the function waits on it at the
        // end.
        val def: CompletableDeferred<PageLoadResult> = CompletableDeferred()

        // Once the strategy reports no more items, it returns NoOp without sending a request.
        if(!nextPageLoadStrategy.hasMore) {
            Timber.d("No more items to load.")
            return PageLoadResult.NoOp
        }

        when(type) {
            GiftTransactionType.RECEIVED -> {
                NetworkPresenter.getReceivedGifts(
                    FragmentNavigator.currentFragment,
                    userId,
                    page,
                    PER_PAGE,
                    { receivedGifts ->
                        page += 1
                        // The counter has already advanced, even for an empty page; for example,
                        // after page 1 loads, the next call asks for page 2.
                        if(receivedGifts.isNotEmpty()) {
                            items.addAll(receivedGifts.items as MutableList<GiftTransactionData>)
                        }
                        // Reports how many items arrived and whether the server has more.
                        def.complete(
                            PageLoadResult.Success(
                                receivedGifts.size(),
                                receivedGifts.hasMoreItems()
                            )
                        )
                    },
                    { error -> def.complete(PageLoadResult.Error(error)) }
                )
            }

            // Same flow as the received case, but against the sent-gifts request.
            GiftTransactionType.SENT -> {
                NetworkPresenter.getSentGifts(
                    FragmentNavigator.currentFragment,
                    userId,
                    page,
                    PER_PAGE,
                    { sentGifts ->
                        page += 1
                        if(sentGifts.isNotEmpty()) {
                            items.addAll(sentGifts.items as MutableList<GiftTransactionData>)
                        }
                        def.complete(
                            PageLoadResult.Success(
                                sentGifts.size(),
                                sentGifts.hasMoreItems()
                            )
                        )
                    },
                    { error -> def.complete(PageLoadResult.Error(error)) },
                )
            }
        }

        return def.await()
    }

    fun refresh(
        onComplete: (PageLoadResult) -> Unit = {},
    ) {
        // Clearing happens before the launch, so the new load starts on an empty list at page 1.
        clear()

        MBApplication.scope.launch {
            // onComplete runs inside the application-scope coroutine with the result of that first
            // load.
            onComplete(nextPageLoadStrategy.fetchMore())
        }
    }

    override fun clear() {
        super.clear()

        items.clear()
        page = 1

        // The strategy's own state is cleared together with the list and the page counter.
        nextPageLoadStrategy.clear()
    }
}
