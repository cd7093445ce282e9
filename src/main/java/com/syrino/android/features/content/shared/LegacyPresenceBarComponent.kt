package com.syrino.android.features.content.shared

import android.annotation.SuppressLint
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.dispatch.ComponentClickDispatcher
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNBiConsumer
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.ui.components.todo.base.BaseComponent
import com.syrino.android.ui.views.AvatarView

/**
 * A horizontal row of member avatars ([LegacyAvatarBarModel]); a tap on an avatar goes to the
 * item listener with its position and member, a tap on the "more" icon to the more listener.
 * Views are built in code inside the component_frame root.
 */
class LegacyPresenceBarComponent(model: LegacyAvatarBarModel) :
    BaseComponent<LegacyPresenceBarComponent, LegacyAvatarBarModel>(model) {

    /** Told this bar when the "more" icon is tapped. */
    var clickConsumer: MNConsumer<Any?>? = null
        private set

    /** Told the position and member of a tapped avatar. */
    var itemClickConsumer: MNBiConsumer<Any?, Any?>? = null
        private set

    /** 0 plain, 1 on a dark or theme background (avatars get a light border). */
    var style: Int = 0
        private set

    private val adapter = PresenceBarAdapter(this)

    fun setStyle(style: Int): LegacyPresenceBarComponent = apply { this.style = style }

    fun setMoreClickListener(listener: MNConsumer<Any?>?): LegacyPresenceBarComponent = apply { clickConsumer = listener }

    fun setItemClickListener(listener: MNBiConsumer<Any?, Any?>?): LegacyPresenceBarComponent = apply { itemClickConsumer = listener }

    override fun getLayoutResource(): Int = R.layout.component_frame

    override fun onInitializeLayout(view: View) {
        val recycler = RecyclerView(view.context).apply {
            layoutManager = LinearLayoutManager(view.context, LinearLayoutManager.HORIZONTAL, false)
            adapter = this@LegacyPresenceBarComponent.adapter
            isNestedScrollingEnabled = false
        }
        (view as? ViewGroup)?.addView(recycler, FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun onPopulateView() {
        adapter.notifyDataSetChanged()
    }

    /**
     * The avatars (and the "more" icon). [`this$0`] is the bar, which the "more" click hands to
     * [clickConsumer] (ComponentClickDispatcher kind 6).
     */
    class PresenceBarAdapter(@JvmField val `this$0`: LegacyPresenceBarComponent) :
        RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        private val model: LegacyAvatarBarModel
            get() = `this$0`.model

        override fun getItemCount(): Int = model.members.size + if (model.showMoreIcon) 1 else 0

        override fun getItemViewType(position: Int): Int = if (position < model.members.size) TYPE_AVATAR else TYPE_MORE

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val context = parent.context
            val size = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40f, context.resources.displayMetrics).toInt()
            val view: View = if (viewType == TYPE_AVATAR) {
                AvatarView(context).apply { setSize(40) }
            } else {
                ImageView(context).apply { scaleType = ImageView.ScaleType.CENTER_INSIDE }
            }
            view.layoutParams = RecyclerView.LayoutParams(size, size)
            return object : RecyclerView.ViewHolder(view) {}
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val view = holder.itemView
            val gap = view.resources.getDimensionPixelSize(R.dimen.gutter_default) / 2
            val first = position == 0 && model.firstItemMarginDefault
            (view.layoutParams as? RecyclerView.LayoutParams)?.apply {
                marginStart = if (first) gap * 2 else 0
                marginEnd = gap
            }
            if (view is AvatarView) {
                val member = model.members[position]
                view.setAvatarUrl(member.avatarUrl)
                view.setOnClickListener { `this$0`.itemClickConsumer?.accept(position, member) }
            } else if (view is ImageView) {
                view.setImageResource(model.moreIconResId)
                view.setOnClickListener(ComponentClickDispatcher(this, MORE_CLICK))
            }
        }

        companion object {
            private const val TYPE_AVATAR = 0
            private const val TYPE_MORE = 1

            /** ComponentClickDispatcher kind: hands the bar to its more listener. */
            private const val MORE_CLICK = 6
        }
    }
}
