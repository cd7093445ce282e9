package com.syrino.android.features.carousel.adapters

import android.annotation.SuppressLint
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import app.ui.dispatch.ComponentClickDispatcher
import com.syrino.android.R
import com.syrino.android.app.navigation.commands.NavigateToProfile
import com.syrino.android.data.json.MemberData
import com.syrino.android.data.json.SearchResultData
import com.syrino.android.features.carousel.data.BaseDiscovery
import com.syrino.android.features.carousel.data.BaseMember
import com.syrino.android.ui.views.AvatarView
import com.syrino.android.ui.views.CustomTextView
import com.syrino.android.utils.sendNavigationCommand

/**
 * The members slider of a discovery row: one avatar with the member's first name per member; a
 * tap opens the member's profile. When the discovery has a more link a last "see more" item
 * opens it.
 */
class DiscoveryMembersAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /** The group the members belong to; its more link is the target of the "see more" item. */
    var discovery: BaseDiscovery = BaseMember()
        private set

    private val members = mutableListOf<MemberData>()

    /** Replaces the members with the users of [results] (results that are no member are skipped). */
    @SuppressLint("NotifyDataSetChanged")
    fun updateModels(discovery: BaseDiscovery, results: List<SearchResultData>) {
        this.discovery = discovery
        members.clear()
        results.mapNotNullTo(members) { result -> result.user.takeIf { it.isNotEmpty() } }
        notifyDataSetChanged()
    }

    private val hasSeeMore: Boolean
        get() = discovery.hasMoreLink()

    override fun getItemCount(): Int = members.size + if (hasSeeMore) 1 else 0

    override fun getItemViewType(position: Int): Int =
        if (position < members.size) TYPE_MEMBER else TYPE_SEE_MORE

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        MemberViewHolder(createItemView(parent))

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        holder as MemberViewHolder
        if (getItemViewType(position) == TYPE_SEE_MORE) {
            holder.avatarView.setAvatarUrl("")
            holder.nameTextView.setTextRes(R.string.see_all)
            holder.itemView.setOnClickListener(ComponentClickDispatcher(this, SEE_MORE_CLICK))
            return
        }
        val member = members[position]
        holder.avatarView.setAvatarUrl(member.avatarUrl)
        holder.nameTextView.text = member.firstName.ifBlank { member.fullName }
        holder.itemView.setOnClickListener { sendNavigationCommand(NavigateToProfile(member.id)) }
    }

    private fun createItemView(parent: ViewGroup): View {
        val context = parent.context
        val density = context.resources.displayMetrics.density
        return LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER_HORIZONTAL
            layoutParams = RecyclerView.LayoutParams((80 * density).toInt(), ViewGroup.LayoutParams.WRAP_CONTENT)
            addView(AvatarView(context).apply { setSize(64) })
            addView(CustomTextView(context).apply {
                maxLines = 1
                gravity = Gravity.CENTER_HORIZONTAL
            })
        }
    }

    class MemberViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val avatarView: AvatarView = (view as ViewGroup).getChildAt(0) as AvatarView
        val nameTextView: CustomTextView = (view as ViewGroup).getChildAt(1) as CustomTextView
    }

    companion object {
        private const val TYPE_MEMBER = 0
        private const val TYPE_SEE_MORE = 1

        /** ComponentClickDispatcher kind that opens [discovery]'s more link. */
        private const val SEE_MORE_CLICK = 28
    }
}
