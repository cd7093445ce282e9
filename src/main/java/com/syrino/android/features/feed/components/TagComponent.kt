/*
 * Renders a row of badges for a feed card. Each population clears the tag container, adds an
 * optional event badge for event cards, then adds one clickable badge per displayable tag, and
 * hides the whole component when nothing was added. The binding is resolved from the root view, so
 * population has to run after the layout from getLayoutResource exists. addBadge is the one path
 * that puts views into the container, and each call appends a badge followed by a fixed-width
 * spacer.
 */
package com.syrino.android.features.feed.components

import android.view.View
import android.widget.Space
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.data.constants.BadgeSize
import com.syrino.android.databinding.ComponentTagBinding
import com.syrino.android.extensions.isEqualAny
import com.syrino.android.features.feed.models.EventCard
import com.syrino.android.models.view.BadgeModel
import com.syrino.android.ui.components.todo.base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo.base.BaseComponent
import com.syrino.android.ui.views.BadgeView

class TagComponent(model: TagModel) : BaseComponent<TagComponent, TagModel>(model) {

    val binding: ComponentTagBinding by AutoComponentViewBinding(this) { ComponentTagBinding.bind(rootView) }

    override fun getLayoutResource(): Int {
        return R.layout.component_tag
    }

    override fun onInitializeLayout(view: View) {

    }

    override fun onRenderLayout() {

    }

    override fun onPopulateView() {
        // Clearing first keeps a repeated population from stacking new badges on top of those from
        // an earlier pass.
        binding.tagContainer.removeAllViews()
        (model.card as? EventCard)?.let { eventCard ->
            val shouldShowBadge = eventCard.shouldShowBadge(model.isDetailMode)
            if (shouldShowBadge) {
                // The event badge, when shown, goes ahead of every tag badge, and its click action
                // does nothing.
                addBadge(eventCard.eventBadge, MNAction { })
            }
        }

        model.tagList.forEach { tag ->
            val isNestedRestrictedTagType = tag.type.isEqualAny(
                "Article",
                "Poll",
                "Question",
                "Event"
            )

            // Post type tags are not shown as badges
            if (isNestedRestrictedTagType) {
                return@forEach
            }

            // Hidden tags are always skipped. Client-side-only tags are kept only in composer
            // mode.
            if (!tag.isVisible || (!model.composerMode && tag.isClientSideOnly)) {
                return@forEach
            }

            // Space-type tags are marked as placeholders according to composer mode, and those of
            // type SolmeBex are also made read-only. This happens before the badge model is built
            // from the tag, so the badge reflects these marks.
            if (tag.isOwnableSpaceType) {
                tag.markAsSpacePlaceholder(model.composerMode)
                if (tag.isType("SolmeBex")) {
                    tag.markAsReadOnly()
                }
            }

            // This local shadows the component's model, so the click action below reaches the
            // component's model through the qualified this.
            val model = BadgeModel.createFeedCardTag(
                tag,
                0,
                model.contrastStyle,
                model.themeContext,
                BadgeSize.SMALL
            )
            addBadge(model, MNAction { this@TagComponent.model.handleTagClick(tag) })
        }

        // Every badge adds two children, the badge and its spacer. The count is therefore zero
        // only when no badge was added; for example, a lone event badge gives 2 and keeps the
        // component visible.
        this.model.toggleGone(binding.tagContainer.childCount <= 0)
    }

    fun addBadge(badgeModel: BadgeModel?, action: MNAction) {
        // A null model adds nothing, which lets callers pass optional badges such as the event
        // badge straight through.
        badgeModel ?: return

        val badgeView = BadgeView(binding.tagContainer.context)
        badgeView.setBadgeModel(badgeModel)
        badgeView.setOnClickListener { action.run() }

        binding.tagContainer.addView(badgeView)
        val space = Space(binding.tagContainer.context).apply {
            minimumWidth = resolveDimen(2131166922)
        }
        binding.tagContainer.addView(space)
    }
}
