package com.syrino.android.features.feed.cards.prompt.profile.base.large.complete

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import com.syrino.android.R
import com.syrino.android.features.feed.cards.prompt.profile.base.large.BaseLargePromptView
import com.syrino.android.features.feed.cards.prompt.profile.base.large.LargeIndividualPromptCard
import com.syrino.android.ui.views.StackedAvatarView

/**
 * A large prompt card that is done: a check mark, the complete title and subtitle, the avatars of
 * the suggested members (when the card has some) and the card's secondary action.
 */
class LargeCompletePromptView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : BaseLargePromptView(context, attrs) {

    fun populateFromPrompt(card: LargeIndividualPromptCard) {
        iconView.setImageResource(R.drawable.ic_circle_checkmark)
        showTexts(card.completeTitle, card.completeSubtitle)

        extraLayout.removeAllViews()
        val members = card.completeSuggestedMembersModel
        if (members != null) {
            val urls = members.take(MAX_AVATARS).map { it.person.avatarUrl }
            if (urls.isNotEmpty()) {
                val avatars = StackedAvatarView(context)
                avatars.setAvatarUrls(urls)
                extraLayout.addView(avatars, LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT).apply { topMargin = dp(12) })
            }
        }

        bindAction(primaryButton, null)
        bindAction(secondaryButton, card.completeSecondaryAction)
    }

    companion object {
        private const val MAX_AVATARS = 5
    }
}
