/*
 * Draws the finished state of a small prompt card: a circular progress and check button plus a
 * titled action text, at the width the prompt card sets. populateFromPrompt first applies the base
 * button settings, then branches on the card's transition flag. In the transition state it shows a
 * spinner and swaps to the completed check when the card's transitionAction calls back, or after a
 * 1000 ms post if there is none. Otherwise it animates the check at once and offers a "completed"
 * action that removes the card.
 */
package com.syrino.android.features.feed.cards.prompt.profile.base.small.complete

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.models.ActionWithTitle
import com.syrino.android.databinding.ZenmeBexViewSmallCompleteBinding
import com.syrino.android.extensions.gone
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.extensions.safePost
import com.syrino.android.features.feed.cards.prompt.profile.base.IndividualZenmeBexCard
import com.syrino.android.features.feed.cards.prompt.profile.base.small.SmallIndividualPromptCard
import com.syrino.android.ui.populators.ProgressButtonViewPopulator

class SmallCompletePromptView
@JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : FrameLayout(context, attrs) {
    // Inflated and attached to this FrameLayout at construction; public so callers can reach the
    // child views.
    val binding: ZenmeBexViewSmallCompleteBinding =
        ZenmeBexViewSmallCompleteBinding.inflate(LayoutInflater.from(context), this, true)

    // Lazy, so it is built on first use after binding exists; later calls reuse the same
    // populator, and its settings carry over between populates.
    private val buttonPopulator by lazy {
        ProgressButtonViewPopulator
            .with(binding.smallBuilderMiniCircleButton)
    }

    // Only the width spec is replaced, with the one from IndividualZenmeBexCard, so this view
    // matches the card width whatever the parent offers.
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Width is dictated by the prompt card, height is measured as usual
        val constrainedWidthSpec = IndividualZenmeBexCard.getWidthMeasureSpec(this)
        super.onMeasure(constrainedWidthSpec, heightMeasureSpec)
    }

    fun populateFromPrompt(card: SmallIndividualPromptCard) {
        // These base settings are applied on every populate, so each branch starts with the
        // progress bar hidden. The colour is one of two ids, picked by dark or light theme.
        buttonPopulator.setImageSize(R.dimen.action_bar_pro_circle_image_size)
            .showProgressBar(false)
            .setProgressBarSize(R.dimen.action_bar_pro_circle_half_image_size)
            .setProgressBarColorId(ifDarkLight(R.color.red, R.color.r600))

        // Transition: spinner on, a Continue action whose click does nothing, and the check
        // replaces the spinner later.
        if (card.isTransitionState) {
            this.buttonPopulator
                .showProgressBar(true)

            this.binding.smallBuilderCompleteTextView
                .setActionWithTitle(ActionWithTitle(R.string.btn_continue, {}))

            binding.smallBuilderNextPrompt.gone()

            // Wrapped as an MNAction so it can be handed to the card or invoked here. Either way
            // it ends on the static completed circle.
            val onCompletedComplete = MNAction { buttonPopulator.setCompletedCheckedCircle() }
            // When transitionAction is null, ?. yields null and the elvis falls back to posting
            // the completion on the root after 1000 ms.
            card
                .transitionAction
                ?.accept(onCompletedComplete)
                ?: binding
                    .root
                    .safePost({ onCompletedComplete.invoke() }, 1000)
        } else {
            // Plays the check animation once, then settles on the static completed circle when it
            // ends.
            this.buttonPopulator
                .setCheckedCircleAnimation()
                .startImageAnimation { buttonPopulator.setCompletedCheckedCircle() }

            // The title formats role_completed with the prompt's itemTypeText. A click calls
            // card.removeCard.
            this.binding.smallBuilderCompleteTextView
                .setActionWithTitle(
                    ActionWithTitle(
                        MNString.fromStringRes(R.string.role_completed, card.prompt.itemTypeText),
                        card::removeCard
                    )
                )
            binding.smallBuilderNextPrompt.gone()
        }
    }

    companion object {
        /** Shows [view]'s button as the final checked circle (no animation). */
        @JvmStatic
        fun showCompletedState(view: SmallCompletePromptView) {
            // Sets the final circle directly and skips both the spinner and the animation.
            view.buttonPopulator.setCompletedCheckedCircle()
        }
    }
}
