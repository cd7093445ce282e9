package com.syrino.android.features.chat.data.start

import androidx.databinding.BaseObservable
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.data.models.User
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.constants.InfiniteLoadStrategy
import com.syrino.android.data.contracts.LegacyIndexablePageableModel
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.ui.components.SelectableMemberModel

/**
 * A pageable list of selectable member rows for the pickers (start a chat, invite speakers).
 * Subclasses load a page (loadPage); this class keeps the rows, the page number, the search term
 * (a new term starts the list over and tells the observers, so the adapter reloads) and the
 * selection state of the rows.
 */
abstract class BaseSelectableMembers<M : SelectableMemberModel> : BaseObservable(), LegacyIndexablePageableModel<M>
{
    companion object
    {
        const val PER_PAGE = 30
    }

    /** The rows loaded so far (fetch callbacks append to it). */
    val startMembers: MutableList<M> = ArrayList()

    /** The last page asked for; 0 before the first. Callbacks step it back after a failure. */
    var page: Int = 0

    @get:JvmName("hasNextPage")
    var hasNext: Boolean = true

    protected var term: String = ""
        private set

    private var excludeCurrentUser = false
    private val selectedIds = HashSet<Long>()
    private val disabledIds = HashSet<Long>()
    private var disableUnselected = false

    /** Loads page [page] for [term]: rows are added with [addPage], then onSuccess gets their count. */
    protected abstract fun loadPage(
        handler: SubscriptionHandler,
        page: Int,
        term: String,
        onSuccess: MNConsumer<Int>,
        onError: MNConsumer<CommandError>
    )

    /** Adds fetched rows (the current user left out when asked), keeping the selection state. */
    protected fun addPage(rows: List<M>): Int
    {
        val kept = rows.filter { !(excludeCurrentUser && it.memberData.id == currentUserId()) }
        kept.forEach { applySelectionState(it) }
        startMembers.addAll(kept)
        return kept.size
    }

    private fun currentUserId(): Long = if (User.hasCurrent()) User.current().id else -1L

    private fun applySelectionState(row: M)
    {
        val id = row.memberData.id
        row.isSelected = selectedIds.contains(id)
        if (disabledIds.contains(id) || (disableUnselected && !row.isSelected)) row.markDisabled()
    }

    fun excludeCurrentUser(exclude: Boolean)
    {
        excludeCurrentUser = exclude
        if (exclude) startMembers.removeAll { it.memberData.id == currentUserId() }
    }

    /** A new search term empties the list and tells the observers, which load it again. */
    protected fun updateSearchTerm(newTerm: String)
    {
        if (newTerm == term) return
        term = newTerm
        clear()
        notifyChange()
    }

    /** Selects an unselected row or unselects a selected one. */
    fun toggleMemberSelection(memberId: Long)
    {
        toggleMemberSelection(memberId, !selectedIds.contains(memberId))
    }

    fun toggleMemberSelection(memberId: Long, selected: Boolean)
    {
        if (selected) selectedIds.add(memberId) else selectedIds.remove(memberId)
        startMembers.filter { it.memberData.id == memberId }.forEach { it.isSelected = selected }
    }

    /** Selects the row at [index]. */
    fun selectMemberAt(index: Int) = toggleMemberSelection(getItem(index).memberData.id, true)

    fun isSelected(memberId: Long): Boolean = selectedIds.contains(memberId)

    /** Every unselected row is disabled (the selection is full). */
    fun disableAllUnselected()
    {
        disableUnselected = true
        startMembers.filter { !it.isSelected }.forEach { it.markDisabled() }
    }

    fun enableAll()
    {
        disableUnselected = false
        disabledIds.clear()
        startMembers.forEach { it.markEnabled() }
    }

    override fun getLoadStrategy(): InfiniteLoadStrategy = InfiniteLoadStrategy.FORWARD

    override fun clear()
    {
        startMembers.clear()
        page = 0
        hasNext = true
    }

    override fun fetchNext(handler: SubscriptionHandler, onSuccess: MNConsumer<Int>, onError: MNConsumer<CommandError>)
    {
        if (!hasNext)
        {
            onSuccess.accept(0)
            return
        }
        page++
        val requestedTerm = term
        loadPage(
            handler,
            page,
            requestedTerm,
            MNConsumer<Int> { count -> if (requestedTerm == term) onSuccess.accept(count) },
            MNConsumer<CommandError> { error ->
                if (requestedTerm == term) page--
                onError.accept(error)
            }
        )
    }

    override fun fetchPrevious(handler: SubscriptionHandler, onSuccess: MNConsumer<Int>, onError: MNConsumer<CommandError>)
    {
        onSuccess.accept(0)
    }

    override fun getCount(): Int = startMembers.size

    override fun getHasNext(): Boolean = hasNext

    override fun getHasPrevious(): Boolean = false

    override fun getItem(index: Int): M = startMembers[index]

    override fun getItemPosition(item: M): Int = startMembers.indexOf(item)

    override fun iterator(): MutableIterator<M> = startMembers.toMutableList().iterator()
}
