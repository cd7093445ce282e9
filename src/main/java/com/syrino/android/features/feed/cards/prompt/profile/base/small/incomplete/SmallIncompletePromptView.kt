package com.syrino.android.features.feed.cards.prompt.profile.base.small.incomplete

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.syrino.android.databinding.ZenmeBexViewSmallIncompleteBinding
import com.syrino.android.features.feed.cards.prompt.profile.base.IndividualZenmeBexCard
import com.syrino.android.features.feed.cards.prompt.profile.base.small.SmallIndividualPromptCard

class SmallIncompletePromptView
@JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : FrameLayout(context, attrs) {
    private val binding: ZenmeBexViewSmallIncompleteBinding =
        ZenmeBexViewSmallIncompleteBinding.inflate(LayoutInflater.from(context), this, true)

    // Only the width spec is replaced, with the one from IndividualZenmeBexCard. Height is
    // measured from the parent's spec as usual.
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Width is dictated by the prompt card, height is measured as usual
        val constrainedWidthSpec = IndividualZenmeBexCard.getWidthMeasureSpec(this)
        super.onMeasure(constrainedWidthSpec, heightMeasureSpec)
    }

    fun populateFromPrompt(card: SmallIndividualPromptCard) {
        with(binding) {
            // The whole card surface opens the prompt editor, not just the text.
            root.setOnClickListener { card.editPrompt() }

            miniBuilderContentTextView.setTextColor(card.incompleteTitleColor)
            val context = miniBuilderContentTextView.context
            // The title is resolved against the text view's own context and rendered as HTML.
            miniBuilderContentTextView.setTextAsHtml(card.incompleteTitleText.get(context), false)
        }
    }
}
