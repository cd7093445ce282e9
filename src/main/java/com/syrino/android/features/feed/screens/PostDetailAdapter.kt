/*
 * Turns the live thread items of fragment.postDetail into rows of four view types and binds each
 * item to a reusable component. Positions and the item count are read from the fragment on every
 * call, so the adapter keeps no copy, and postDetail and postCard must be ready before the list
 * asks for rows. The post row is built and bound by the feed card binders registered from
 * FeedBinder, with the fragment as their host. Comment, reply and pager rows send their taps back
 * to the fragment. The pager rows page through postDetail via paginate.
 */
package com.syrino.android.features.feed.screens

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import app.actions2.DispatchConsumer
import actions.ActionDispatcher2
import app.actions6.ActionDispatcher
import com.syrino.android.data.constants.PaginationDirection
import com.syrino.android.features.chat.fragments.ConversationErrorConsumer
import com.syrino.android.features.detail.comments.components.CommentComponent
import com.syrino.android.features.detail.comments.components.CommentModel
import com.syrino.android.features.detail.comments.components.CommentPagerComponent
import com.syrino.android.features.detail.comments.components.CommentPagerModel
import com.syrino.android.features.detail.comments.components.CommentReplyComponent
import com.syrino.android.features.detail.comments.components.CommentReplyModel
import com.syrino.android.features.detail.data.BaseDetailItem
import com.syrino.android.features.detail.data.CommentItem
import com.syrino.android.features.detail.data.CommentPagerItem
import com.syrino.android.features.detail.data.CommentReplyItem
import com.syrino.android.features.feed.models.FeedCard
import com.syrino.android.features.feed.shared.FeedBinder
import com.syrino.android.ui.adapters.holders.ComponentViewHolder
import com.syrino.android.ui.components.recycler.ComponentBinder
import com.syrino.android.ui.components.recycler.ComponentBinderRegistry
import com.syrino.android.ui.components.todo.base.BaseComponent
import com.syrino.android.ui.utils.DialogUtil
import kotlinx.coroutines.launch

/**
 * The rows of the post detail screen, read from [PostDetailFragment.postDetail]'s thread items:
 * the post itself (drawn by the feed's card component in detail mode), its comments, the "load
 * more" pagers of each thread and the reply rows.
 */
class PostDetailAdapter(val fragment: PostDetailFragment) : RecyclerView.Adapter<ComponentViewHolder<*>>() {

    /**
     * Filled once, at construction, with every feed card binder; the fragment is passed as the
     * host each binder hands to its card models.
     */
    private val cardBinders = object : ComponentBinderRegistry<FeedCard> {
        override val binders: MutableList<ComponentBinder<FeedCard, BaseComponent<*, *>>> = mutableListOf()
    }.also { FeedBinder.registerAllBinders(fragment, it) }

    /**
     * There is no cache here, so the positions asked for must stay below
     * postDetail.detailItemsCount as it is at that moment.
     */
    private fun item(position: Int): BaseDetailItem = fragment.postDetail.get(position)

    override fun getItemCount(): Int = fragment.postDetail.detailItemsCount

    /**
     * Every item that is not a comment, pager or reply, including the post itself, falls to
     * TYPE_CONTENT and is drawn with fragment.postCard.
     */
    override fun getItemViewType(position: Int): Int = when (item(position)) {
        is CommentItem -> TYPE_COMMENT
        is CommentPagerItem -> TYPE_PAGER
        is CommentReplyItem -> TYPE_REPLY
        else -> TYPE_CONTENT
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ComponentViewHolder<*> {
        // Holders are reused for any later position of the same view type, so only setup that
        // holds for every item of that type belongs here. Per-item data goes in onBindViewHolder.
        val component: BaseComponent<*, *> = when (viewType) {
            TYPE_COMMENT -> createCommentComponent()
            TYPE_PAGER -> CommentPagerComponent(CommentPagerModel())
            TYPE_REPLY -> CommentReplyComponent(CommentReplyModel())
            // The card and its screen (detail mode) are known before the component sets up its parts.
            else -> cardBinders.findBinder(fragment.postCard)!!.run { createComponent().also { bindComponent(it, fragment.postCard) } }
        }
        // The view is inflated once per holder, with the parent's context.
        component.createView(LayoutInflater.from(parent.context), parent)
        return ComponentViewHolder(component)
    }

    override fun onBindViewHolder(holder: ComponentViewHolder<*>, position: Int) {
        val component = holder.component
        // Each cast below relies on onCreateViewHolder having made that component class for the
        // view type that getItemViewType chose from the same item classes.
        when (val item = item(position)) {
            is CommentItem -> (component as CommentComponent).apply {
                model.comment = item.comment
                ActionDispatcher(this@PostDetailAdapter, this, 22).run()
            }
            is CommentPagerItem -> (component as CommentPagerComponent).apply {
                model.pagerItem = item
                // The pager takes the post card's contrast style, so it matches the post above it.
                model.style = fragment.postCard.contrastStyle
                // The handler is set on every bind so that it captures this position's item. A
                // reused holder would otherwise page the thread of the item it showed before.
                model.setOnClickHandler { paginate(this, item) }
                model.markDirty()
            }
            is CommentReplyItem -> (component as CommentReplyComponent).apply {
                // The text is built from the item, then resolved against the fragment's context.
                // requireContext throws if the fragment is no longer attached.
                model.text = item.buildText().get(fragment.requireContext())
                model.depth = item.getDepth()
                model.style = fragment.postCard.contrastStyle
                model.setOnClickHandler {
                    // With a target comment, the tap opens a reply to that comment. Without one,
                    // it starts a new draft on the post.
                    if (item.hasTargetComment) fragment.replyToComment(item.targetComment) else fragment.startNewDraft()
                }
                model.markDirty()
            }
            else -> cardBinders.findBinder(fragment.postCard)?.bindComponent(component, fragment.postCard)
        }
        // Every branch ends here, so each model change above is rendered in one pass.
        component.renderAndPopulate()
    }

    /**
     * The listeners read the comment from the model passed to them (it.comment) at tap time, so
     * they stay right when the holder is later bound to another comment.
     */
    private fun createCommentComponent(): CommentComponent {
        val component = CommentComponent(CommentModel())
        component.model
            .setOnReplyClickListener { ActionDispatcher(fragment, it.comment, 20).run() }
            .setOnReplyIconClickListener { ActionDispatcher(fragment, it.comment, 20).run() }
            .setOnCheerIconClickListener(DispatchConsumer(component.model, fragment, 23, component))
            .setOnMediaClickListener(CommentClickHandler(component.model, 1))
            .setOnAttributionClickListener(CommentClickHandler(component.model, 0))
            .setOnOptionsClickListener { DialogUtil.showCommentMoreDialog(fragment.requireContext(), fragment.postCard, it.comment,
                CommentAction(it, fragment), CommentAction(fragment, it), ActionDispatcher2(fragment, it, 21, this@PostDetailAdapter)) }
        // The collection runs in the component's own lifecycle scope, so it is tied to that
        // component's lifetime and not to the adapter's.
        component.lifecycleScope.launch { collectCommentLifecycle(component, this@PostDetailAdapter, fragment) }
        return component
    }

    /** Loads the next or previous page of the pager's thread, then redraws the list. */
    private fun paginate(pager: CommentPagerComponent, item: CommentPagerItem) {
        // The pager shows as busy while the page request runs.
        pager.model.markBusy()
        val onSuccess = ActionDispatcher(pager, this, 21)
        val onError = ConversationErrorConsumer(1)
        // A parentId of -1 or below marks a pager of the root comments. For example, parentId 42
        // pages the replies under comment 42, and parentId -1 pages the top-level comments in
        // item.direction.
        if (item.parentId > -1L) {
            fragment.postDetail.paginateChildComments(fragment, item.direction, item.parentId, onSuccess, onError)
        } else {
            fragment.postDetail.paginateRootComments(fragment, item.direction, onSuccess, onError)
        }
    }

    /**
     * These values only need to be distinct within this adapter. TYPE_CONTENT is also the fallback
     * for unrecognised items.
     */
    private companion object {
        const val TYPE_CONTENT = 0
        const val TYPE_COMMENT = 1
        const val TYPE_PAGER = 2
        const val TYPE_REPLY = 3
    }
}
