package com.syrino.android.features.invite.adapters.models

import android.widget.Filterable
import android.widget.Filter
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
class Contacts private constructor(private val allItems: ArrayList<ContactBody>) : LegacyIndexablePageableModel<ContactBody>, Filterable {
    /** The contacts shown: all of them, or those matching the last search. */
    private var items: ArrayList<ContactBody> = allItems

    /** Runs once a search changed the shown contacts (the adapter redraws). */
    var onFiltered: (() -> Unit)? = null

    /** Matches a contact's name, email or phone number against the search term. */
    override fun getFilter(): Filter = object : Filter() {
        override fun performFiltering(constraint: CharSequence?): FilterResults {
            val term = constraint?.toString()?.trim().orEmpty()
            val found = if (term.isEmpty()) allItems else ArrayList(allItems.filter {
                it.name.contains(term, ignoreCase = true) || it.email.contains(term, ignoreCase = true) || it.phone.contains(term)
            })
            return FilterResults().apply { values = found; count = found.size }
        }

        @Suppress("UNCHECKED_CAST")
        override fun publishResults(constraint: CharSequence?, results: FilterResults) {
            items = results.values as ArrayList<ContactBody>
            onFiltered?.invoke()
        }
    }

    override fun getLoadStrategy(): InfiniteLoadStrategy = InfiniteLoadStrategy.FORWARD

    override fun clear() {
        allItems.clear()
        items = allItems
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
