package com.syrino.android.data.models.generic

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.constants.InfiniteLoadStrategy
import com.syrino.android.presenters.utils.SubscriptionHandler

/**
 * A fixed list shown through a callback-paged adapter: everything is there from the start, so
 * there is never a page to load.
 */
class LegacySimpleIndexablePageableModel<T>(items: List<T>) : LegacyListIndexablePageableModel<T>()
{
    init
    {
        this.items.addAll(items)
    }

    override fun getLoadStrategy(): InfiniteLoadStrategy = InfiniteLoadStrategy.FORWARD

    override fun fetchNext(handler: SubscriptionHandler, onSuccess: MNConsumer<Int>, onError: MNConsumer<CommandError>)
    {
        onSuccess.accept(0)
    }

    override fun fetchPrevious(handler: SubscriptionHandler, onSuccess: MNConsumer<Int>, onError: MNConsumer<CommandError>)
    {
        onSuccess.accept(0)
    }

    override fun getHasNext(): Boolean = false

    override fun getHasPrevious(): Boolean = false
}
