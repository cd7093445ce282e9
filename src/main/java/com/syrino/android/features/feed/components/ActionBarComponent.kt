/*
 * Draws the cheer, comment and more buttons under a post and handles taps on them. onRenderLayout
 * sets button visibility, icons and colors from the post model, and onPopulateView sets enabled
 * state and counts. The click handlers require membership of the owning space before calling the
 * post model. A post whose status is processing shows disabled buttons with zero counts and
 * placeholder-colored icons. Whether emoji reactions replace cheers is read once per instance and
 * changes the cheer icon, the count and the long-press wiring.
 */
package com.syrino.android.features.feed.components

import android.view.View
import com.syrino.android.R
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.spaces.TransitionalFeatureFlag
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.data.models.User
import com.syrino.android.databinding.ComponentActionBarBinding
import com.syrino.android.extensions.ColorPainter
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.extensions.isVisible
import com.syrino.android.extensions.visible
import com.syrino.android.features.feed.PostDetailController
import com.syrino.android.ui.components.todo.base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo.base.BaseComponent
import com.syrino.android.ui.utils.DialogUtil

class ActionBarComponent(model: ActionBarModel)
    : BaseComponent<ActionBarComponent, ActionBarModel>(model)
{
    /**
     * Evaluated once when the component is built, so a later flag change does not affect an
     * existing instance.
     */
    val emojiReactionsEnabled: Boolean =
        Network.current().isFeatureFlagEnabled(TransitionalFeatureFlag.EMOJI_REACTIONS_IN_POSTS_AND_COMMENTS)
    /**
     * Set while a toggleCheer request is pending and cleared only inside its completion callback.
     */
    private var cheerInFlight = false

    override fun getLayoutResource(): Int {
        return R.layout.component_action_bar
    }

    private val bindingDelegate = AutoComponentViewBinding(
        this,
        ComponentActionBarBinding::bind
    )

    private val binding: ComponentActionBarBinding by bindingDelegate

    override fun onInitializeLayout(view: View) {
        binding.cheerButton.setOnClickListener { onCheerClick() }
        // The long-press listener is attached only in cheer mode, not when emoji reactions are on.
        if (!emojiReactionsEnabled) {
            binding.cheerButton.setOnLongClickListener(::onCheerLongClick)
        }
        binding.commentButton.setOnClickListener(::onCommentClick)
        binding.moreButton.setOnClickListener(::onMoreClick)
    }

    override fun onPopulateView() {
        binding.commentButton.isEnabled = !model.isPostProcessing
        binding.cheerButton.isEnabled = !model.isPostProcessing

        if (model.isPostProcessing) {
            binding.commentButton.setCount(0)
            binding.cheerButton.setCount(0)
        } else {
            binding.commentButton.setCount(model.commentCount)
            // isVisible reflects the visibility last set in onRenderLayout. With emoji reactions
            // on, the cheer count is shown as 0.
            if (binding.cheerButton.isVisible) {
                if (!emojiReactionsEnabled) {
                    binding.cheerButton.setCount(model.cheerCount)
                } else {
                    binding.cheerButton.setCount(0)
                }
            }
        }
    }

    override fun onRenderLayout() {
        val nonFillableItemsColor = model.postCardModel.nonFillableItemsColor
        val actionBar = binding

        actionBar.cheerButton.visible(model.postCardModel.cheeringEnabled)
        actionBar.commentButton.visible(model.postCardModel.commentsEnabled)
        actionBar.commentButton.setOverrideTextColor(nonFillableItemsColor)
        actionBar.cheerButton.setOverrideTextColor(nonFillableItemsColor)
        ColorPainter.paintColor(actionBar.moreButton, nonFillableItemsColor)

        when {
            model.isPostProcessing -> {
                // Both processing icons share one composite placeholder color, independent of the
                // post's fillable colors.
                val color = MNColor.fromComposite(
                    ifDarkLight(MNColor.white_alpha40, MNColor.semantic_placeholder),
                    ifDarkLight(MNColor.grey_4, MNColor.semantic_placeholder)
                )

                if (binding.cheerButton.isVisible) {
                    if (emojiReactionsEnabled) {
                        binding.cheerButton.setIcon(R.drawable.ic_new_emoji_outline)
                    } else {
                        binding.cheerButton.setIcon(R.drawable.ic_cheer_filled)
                    }
                    binding.cheerButton.setIconColor(color)
                }

                if (binding.commentButton.isVisible) {
                    binding.commentButton.setIcon(R.drawable.ic_chat_outline)
                    binding.commentButton.setIconColor(color)
                }
            }

            else -> {
                if (binding.commentButton.isVisible) {
                    // takeIf yields the filled icon id only when the user has commented, otherwise
                    // null, and the elvis falls back to the outline. The fill color follows the
                    // same flag.
                    binding.commentButton.setIcon(R.drawable.ic_chat_filled.takeIf { model.hasCommented() } ?: R.drawable.ic_chat_outline)
                    binding.commentButton.setIconColor(model.postCardModel.getFillableItemsColor(model.hasCommented()))
                }

                if (binding.cheerButton.isVisible) {
                    if (emojiReactionsEnabled) {
                        // In emoji mode the icon stays the outline in the non-fillable color,
                        // whether or not the user has cheered.
                        binding.cheerButton.setIcon(R.drawable.ic_new_emoji_outline)
                        binding.cheerButton.setIconColor(nonFillableItemsColor)
                    } else {
                        binding.cheerButton.setIcon(com.syrino.android.R.drawable.ic_cheer_filled.takeIf { model.hasCheered() } ?: R.drawable.ic_cheer_outline)
                        binding.cheerButton.setIconColor(model.postCardModel.getFillableItemsColor(model.hasCheered()))
                    }
                }
            }
        }
    }

    fun onCheerClick() {
        val space = model.postCardModel.owningSpaceTag
        // A non-member never reaches toggleCheer; they get a join dialog instead and the method
        // returns.
        if (!User.current().isMemberOf(space)) {
            if (Network.current().isFeatureFlagEnabled(TransitionalFeatureFlag.PRIVACY_BREAKDOWN)) {
                DialogUtil.showJoinViaAboutPageOfOwningSpaceDialog(
                    spaceId = space.id,
                    spaceName = space.name,
                    isAccessGated = space.isAccessGated,
                    isJoinable = space.isJoinable,
                    onSuccess = {}, onError = {})
            } else {
                // The join callback re-enters onCheerClick, so a successful join goes on to toggle
                // the cheer. The about-page dialog has no-op callbacks, so that route does not
                // cheer afterwards.
                DialogUtil.showJoinOwningSpaceDialog(space) { onCheerClick() }
            }
            return
        }

        // Ignore repeated taps until the pending cheer request completes
        if (cheerInFlight) return
        cheerInFlight = true
        // The callback clears the guard and redraws, and the call after it redraws at once, so the
        // bar updates both when the request starts and when it finishes.
        model.postCardModel.toggleCheer(FragmentNavigator.subscriptionHandler) {
            cheerInFlight = false
            renderAndPopulate()
        }
        renderAndPopulate()
    }

    private fun onCheerLongClick(v: View): Boolean {
        return false
    }

    private fun onCommentClick(view: View) {
        val space = model.postCardModel.owningSpaceTag
        if (!User.current().isMemberOf(space)) {
            if (Network.current().isFeatureFlagEnabled(TransitionalFeatureFlag.PRIVACY_BREAKDOWN)) {
                DialogUtil.showJoinViaAboutPageOfOwningSpaceDialog(
                    spaceId = space.id,
                    spaceName = space.name,
                    isAccessGated = space.isAccessGated,
                    isJoinable = space.isJoinable,
                    onSuccess = {}, onError = {})
            } else {
                // Unlike cheering, the join callback here is empty, so comments are not opened
                // after joining.
                DialogUtil.showJoinOwningSpaceDialog(space) {}
            }
            return
        }

        PostDetailController.openComments(model.postCardModel, false)
    }

    private fun onMoreClick(view: View) {
        // The more menu is handled by the feed host, which defaults to FeedScreenHost.EMPTY in the
        // model.
        model.feedHost.onMoreClicked(model.postCardModel)
    }
}
