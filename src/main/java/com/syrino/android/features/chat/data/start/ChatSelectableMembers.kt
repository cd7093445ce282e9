package com.syrino.android.features.chat.data.start

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.json.ListData
import com.syrino.android.data.json.MemberData
import com.syrino.android.data.json.PersonThinData
import com.syrino.android.features.chat.component.start.ChatSelectableMemberModel
import com.syrino.android.presenters.utils.SubscriptionHandler

/**
 * The members a chat can be started with: the members of a space, a page at a time and filtered
 * by the search term on the server (create), or a fixed list given up front and filtered on the
 * device (createFromList).
 */
class ChatSelectableMembers private constructor(
    private val spaceId: Long,
    private val fixedMembers: List<PersonThinData>?
) : BaseSelectableMembers<ChatSelectableMemberModel>()
{
    companion object
    {
        @JvmStatic
        fun create(spaceId: Long): ChatSelectableMembers = ChatSelectableMembers(spaceId, null)

        @JvmStatic
        fun createFromList(members: List<PersonThinData>): ChatSelectableMembers =
            ChatSelectableMembers(-1L, ArrayList(members))
    }

    fun setSearchTerm(searchTerm: String) = updateSearchTerm(searchTerm)

    /** The search term, as a property (a new one starts the list over). */
    var searchTerm: String
        @JvmName("searchTermValue") get() = term
        @JvmName("assignSearchTerm") set(value) = updateSearchTerm(value)

    fun getSearchTerm(): String = term

    override fun loadPage(
        handler: SubscriptionHandler,
        page: Int,
        term: String,
        onSuccess: MNConsumer<Int>,
        onError: MNConsumer<CommandError>
    )
    {
        val fixed = fixedMembers
        if (fixed != null)
        {
            val matching = fixed.filter {
                term.isBlank() || it.fullName.contains(term, ignoreCase = true)
            }
            hasNext = false
            onSuccess.accept(addPage(matching.map { ChatSelectableMemberModel.create(it) }))
            return
        }

        NetworkPresenter.getSpaceAllMembers(
            handler,
            spaceId,
            page,
            PER_PAGE,
            null,
            term.ifBlank { null },
            null,
            MNConsumer<ListData<MemberData>> { result ->
                // A page for a term that is no longer current is dropped.
                if (term != this@ChatSelectableMembers.term) return@MNConsumer
                // An empty page ends the paging.
                hasNext = result.items.isNotEmpty()
                onSuccess.accept(addPage(result.items.map { ChatSelectableMemberModel.create(it) }))
            },
            onError
        )
    }
}
