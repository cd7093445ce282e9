package com.syrino.android.features.invite.adapters.models

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.constants.InfiniteLoadStrategy
import com.syrino.android.data.contracts.LegacyIndexablePageableModel
import com.syrino.android.data.json.body.ContactBody
import com.syrino.android.presenters.utils.SubscriptionHandler

/**
 * The phone contacts offered for inviting, as a list model; they are read up front, so there is
 * nothing to page.
 */
class Contacts private constructor(private val items: ArrayList<ContactBody>) : LegacyIndexablePageableModel<ContactBody> {
    override fun getLoadStrategy(): InfiniteLoadStrategy = InfiniteLoadStrategy.FORWARD

    override fun clear() {
        items.clear()
    }

    override fun fetchNext(handler: SubscriptionHandler, onSuccess: MNConsumer<Int>, onError: MNConsumer<CommandError>) {
        onSuccess.accept(0)
    }

    override fun fetchPrevious(handler: SubscriptionHandler, onSuccess: MNConsumer<Int>, onError: MNConsumer<CommandError>) {
        onSuccess.accept(0)
    }

    override fun getCount(): Int = items.size

    override fun getHasNext(): Boolean = false

    override fun getHasPrevious(): Boolean = false

    override fun getItem(index: Int): ContactBody = items[index]

    override fun getItemPosition(item: ContactBody): Int = items.indexOf(item)

    override fun iterator(): MutableIterator<ContactBody> = items.iterator()

    companion object {
        @JvmStatic
        fun create(contacts: ArrayList<ContactBody>): Contacts = Contacts(contacts)
    }
}
