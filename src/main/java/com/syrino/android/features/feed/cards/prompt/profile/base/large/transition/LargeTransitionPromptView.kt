package com.syrino.android.features.feed.cards.prompt.profile.base.large.transition

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.extensions.gone
import com.syrino.android.features.feed.cards.prompt.profile.base.large.BaseLargePromptView
import com.syrino.android.features.feed.cards.prompt.profile.base.large.LargeIndividualPromptCard
import com.syrino.android.databinding.ComponentProgressButtonBinding
import com.syrino.android.ui.populators.ProgressButtonViewPopulator

/**
 * A large prompt card that was just done: the incomplete title with a spinner while the card's
 * transition action runs; when it ends (or after [FALLBACK_DELAY_MS] without one) the card moves
 * on to its complete state.
 */
class LargeTransitionPromptView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : BaseLargePromptView(context, attrs) {

    /** The spinner slot: a progress button, whose root ViewBindingFactory 11 wraps in a ProgressButtonViewPopulator. */
    val binding: ComponentProgressButtonBinding = ComponentProgressButtonBinding.inflate(android.view.LayoutInflater.from(context))

    private val progressButton by lazy { app.databinding.ViewBindingFactory(this, 11)() as ProgressButtonViewPopulator }

    fun populateFromPrompt(card: LargeIndividualPromptCard) {
        iconView.setImageResource(card.incompleteIconResId)
        showTexts(card.incompleteTitle, card.incompleteSubtitle)
        extraLayout.removeAllViews()
        progressButton.showProgressBar(true)
        extraLayout.addView(binding.root, LinearLayout.LayoutParams(dp(32), dp(32)).apply {
            gravity = Gravity.CENTER_HORIZONTAL
            topMargin = dp(12)
        })
        primaryButton.gone()
        secondaryButton.gone()

        val done = MNAction { card.clearTransitionState() }
        val transition = card.transitionAction
        if (transition != null) {
            transition.accept(done)
        } else {
            postDelayed({ done.run() }, FALLBACK_DELAY_MS)
        }
    }

    companion object {
        const val FALLBACK_DELAY_MS = 1000L
    }
}
