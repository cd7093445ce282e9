/*
 * Lists members matching a mention search as plain name rows and reports a tapped row to both
 * selection handlers. beginSearch stores the term and fetches the first page; a reply is applied
 * only while its term is still current, and setMembers then refills the rows, records a term that
 * found nobody and calls onSearchResultHandler.
 */
package com.syrino.android.features.content.composer.adapters

import android.content.Context
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.contexts.MBApplication
import com.syrino.android.data.json.MemberData
import com.syrino.android.data.models.MemberMention
import timber.log.Timber

/**
 * Members matching the name typed after "@"; a tap hands the member to [onMentionSelected] and
 * [onResultSelectedHandler].
 */
class MentionMemberAdapter(private val context: Context) : RecyclerView.Adapter<MentionMemberAdapter.ViewHolder>() {
    class ViewHolder(val nameView: TextView) : RecyclerView.ViewHolder(nameView)

    companion object {
        private const val PAGE_SIZE = 10

        /** Members found for [term]; a result for an older term than the last search is dropped. */
        @JvmStatic
        fun onMembersLoaded(adapter: MentionMemberAdapter, term: String, members: List<MemberData>) {
            // Results for a term older than the last beginSearch are dropped, so a slow reply
            // cannot overwrite newer matches.
            if (term != adapter.currentTerm) return
            adapter.setMembers(members.map { MemberMention(it) })
        }
    }

    private val items: MutableList<MemberMention> = mutableListOf()
    private var currentTerm: String = ""

    var onMentionSelected: MNConsumer<MemberMention> = MNConsumer { }
    var onSearchResultHandler: (() -> Unit)? = null
    var onResultSelectedHandler: ((MemberMention) -> Unit)? = null

    fun beginSearch(keywords: String) {
        currentTerm = keywords
        // Asks for page 1 with PAGE_SIZE members and sends a blank term as null. Failures skip the
        // term check and always clear the rows.
        NetworkPresenter.getMembersForMention(
            MBApplication.mainActivity,
            1,
            PAGE_SIZE,
            keywords.ifBlank { null },
            MNConsumer { members -> if (keywords == currentTerm) setMembers(members) },
            MNConsumer { error -> onFetchFail(error) }
        )
    }

    /** A search term that found nobody; longer terms starting with it find nobody either. */
    private var emptyTerm: String? = null

    /** Whether a search for [query] ("@..." token) is sure to find nobody, so no list needs showing. */
    fun predictablyEmptyResult(query: String): Boolean {
        val term = emptyTerm ?: return false
        // With emptyTerm "jo", "@jon" gives true and "@j" gives false; the check is by prefix
        // only.
        return query.removePrefix("@").startsWith(term)
    }

    private fun setMembers(members: List<MemberMention>) {
        // A blank term is never recorded, because an empty term would match every query by prefix
        // and hide all suggestions.
        emptyTerm = if (members.isEmpty() && currentTerm.isNotBlank()) currentTerm else null
        items.clear()
        items.addAll(members)
        notifyDataSetChanged()
        onSearchResultHandler?.invoke()
    }

    fun onFetchFail(error: CommandError) {
        // Unlike setMembers, this keeps emptyTerm and does not call onSearchResultHandler.
        Timber.d("Failed to query for members: %s", error.message)
        items.clear()
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // Each row gets the horizontal margin at its sides and half of it above and below.
        val padding = context.resources.getDimensionPixelSize(R.dimen.horizontal_margin)
        val nameView = TextView(context).apply {
            layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            setPadding(padding, padding / 2, padding, padding / 2)
        }
        return ViewHolder(nameView)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val member = items[position]
        holder.nameView.text = member.fullName
        holder.nameView.setOnClickListener {
            // The position is read at tap time, so a row moved or removed since binding selects
            // the current item or nothing.
            val selected = items.getOrNull(holder.bindingAdapterPosition) ?: return@setOnClickListener
            MNCallback.safeInvoke(onMentionSelected, selected)
            onResultSelectedHandler?.invoke(selected)
        }
    }
}
