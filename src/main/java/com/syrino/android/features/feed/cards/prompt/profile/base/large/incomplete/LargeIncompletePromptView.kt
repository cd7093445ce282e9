package com.syrino.android.features.feed.cards.prompt.profile.base.large.incomplete

import android.content.Context
import android.util.AttributeSet
import com.syrino.android.features.feed.cards.prompt.profile.base.large.BaseLargePromptView
import com.syrino.android.features.feed.cards.prompt.profile.base.large.LargeIndividualPromptCard

/**
 * A large prompt card that is still to do: the prompt's icon, title, subtitle and its two actions
 * (do it / later).
 */
class LargeIncompletePromptView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : BaseLargePromptView(context, attrs) {

    fun populateFromPrompt(card: LargeIndividualPromptCard) {
        iconView.setImageResource(card.incompleteIconResId)
        showTexts(card.incompleteTitle, card.incompleteSubtitle)
        extraLayout.removeAllViews()
        bindAction(primaryButton, card.incompletePrimaryAction)
        bindAction(secondaryButton, card.incompleteSecondaryAction)
    }
}
