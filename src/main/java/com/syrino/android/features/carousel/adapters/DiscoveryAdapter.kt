package com.syrino.android.features.carousel.adapters

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.data.json.DiscoveryGroupData
import com.syrino.android.data.json.SearchResultData
import com.syrino.android.extensions.gone
import com.syrino.android.extensions.visible
import com.syrino.android.features.carousel.adapters.holders.DiscoveryViewHolder
import com.syrino.android.features.carousel.data.BaseDiscovery
import com.syrino.android.features.carousel.data.BaseMember
import com.syrino.android.features.carousel.screens.DiscoveryFragment
import com.syrino.android.features.carousel.utils.DiscoveryViewHelper
import com.syrino.android.ui.decorations.SpaceDecoration
import com.syrino.android.ui.fragments.MBFragment
import com.syrino.android.ui.views.SpinnerView

/**
 * The rows of the discovery screen (and of the discovery prompt card and flex-space galleries):
 * one row per discovery group, holding either a members slider or a cards slider. While
 * [loading] with nothing to show yet, a single spinner row stands in.
 *
 * The rows come from [resultList]: [DiscoveryGroupData] groups, or [SearchResultData] results
 * that carry a gallery. Built for a [DiscoveryFragment], the fragment's items are used instead.
 */
class DiscoveryAdapter @JvmOverloads constructor(
    private var fragment: MBFragment? = null,
    private var space: OwnableSpace? = null,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /** Whether content is being fetched; shows the spinner row while there is no row. */
    var loading: Boolean = false
        @SuppressLint("NotifyDataSetChanged")
        set(value) {
            if (field == value) return
            field = value
            notifyDataSetChanged()
        }

    /** Same as [loading]. */
    var isLoading: Boolean
        @JvmName("isLoadingFlag") get() = loading
        @JvmName("setLoadingFlag") set(value) {
            loading = value
        }

    /** The rows; see the class comment. */
    var resultList: List<Any> = emptyList()
        @SuppressLint("NotifyDataSetChanged")
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    /** Told true while a slider is touched and false when let go. */
    @set:JvmName("assignOnTouchChangeListener")
    var onTouchChangeListener: ((Boolean) -> Unit)? = null

    fun setOnTouchChangeListener(listener: ((Boolean) -> Unit)?) {
        onTouchChangeListener = listener
    }

    private val touchConsumer = MNConsumer<Boolean> { touching -> onTouchChangeListener?.invoke(touching) }

    @SuppressLint("NotifyDataSetChanged")
    fun updateFragmentAndSpace(fragment: MBFragment?, space: OwnableSpace?) {
        this.fragment = fragment
        this.space = space
        notifyDataSetChanged()
    }

    private val rows: List<Any>
        get() = (fragment as? DiscoveryFragment)?.items?.takeIf { it.isNotEmpty() } ?: resultList

    private val showsSpinner: Boolean
        get() = loading && rows.isEmpty()

    override fun getItemCount(): Int = if (showsSpinner) 1 else rows.size

    override fun getItemViewType(position: Int): Int = if (showsSpinner) TYPE_LOADING else TYPE_GROUP

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == TYPE_LOADING) {
            val frame = FrameLayout(parent.context).apply {
                layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                addView(SpinnerView(parent.context), FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, android.view.Gravity.CENTER))
            }
            return LoadingViewHolder(frame)
        }
        val view = LayoutInflater.from(parent.context).inflate(R.layout.discovery_row, parent, false)
        return DiscoveryViewHolder(
            view,
            SpaceDecoration(R.dimen.carousel_radius_inset, false),
            space ?: Network.current(),
            touchConsumer,
        )
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder !is DiscoveryViewHolder) return
        val group = when (val row = rows[position]) {
            is DiscoveryGroupData -> row
            is SearchResultData -> row.gallery
            else -> DiscoveryGroupData()
        }
        bindGroup(holder, group)
    }

    private fun bindGroup(holder: DiscoveryViewHolder, group: DiscoveryGroupData) {
        holder.progressBar.gone()
        val discovery = BaseDiscovery.fromGroup(group)
        if (discovery is BaseMember) {
            holder.cardsLayout.gone()
            holder.membersLayout.visible()
            holder.membersLabelTextView.text = group.label
            holder.membersAdapter.updateModels(discovery, group.items)
            bindSeeMore(holder.membersTextLayout, holder.membersRecyclerView, holder.membersSeeMoreTextView, discovery)
        } else {
            holder.membersLayout.gone()
            holder.cardsLayout.visible()
            holder.cardsLabelTextView.text = group.label
            holder.cardsLabelTextView.visible(group.label.isNotBlank())
            holder.cardsAdapter.updateFragment(fragment)
            holder.cardsAdapter.updateModels(discovery, group.items)
            bindSeeMore(holder.cardsTextLayout, holder.cardsRecyclerView, holder.cardsSeeMoreTextView, discovery)
        }
    }

    private fun bindSeeMore(
        textLayout: android.widget.LinearLayout,
        recyclerView: RecyclerView,
        seeMoreTextView: com.syrino.android.ui.views.CustomTextView,
        discovery: BaseDiscovery,
    ) {
        seeMoreTextView.visible(discovery.hasMoreLink())
        if (!discovery.hasMoreLink()) {
            textLayout.setOnClickListener(null)
            return
        }
        seeMoreTextView.setTextRes(R.string.see_all)
        // A holder is bound again when recycled; listeners are only added once per holder.
        if (textLayout.getTag(R.id.see_more_cards) == null) {
            textLayout.setTag(R.id.see_more_cards, true)
            DiscoveryViewHelper.addOnScrollListener(textLayout, recyclerView, seeMoreTextView)
        }
        DiscoveryViewHelper.addSeeMoreOnClickListener(textLayout, discovery)
    }

    private class LoadingViewHolder(view: View) : RecyclerView.ViewHolder(view)

    companion object {
        private const val TYPE_LOADING = 0
        private const val TYPE_GROUP = 1
    }
}
