package com.syrino.android.features.feed.cards.prompt.profile.base.large.complete

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import com.syrino.android.R
import com.syrino.android.features.feed.cards.prompt.profile.base.large.BaseLargePromptView
import com.syrino.android.features.feed.cards.prompt.profile.base.large.LargeIndividualPromptCard
import com.syrino.android.databinding.ComponentProgressButtonBinding
import com.syrino.android.ui.populators.ProgressButtonViewPopulator
import com.syrino.android.ui.views.StackedAvatarView

/**
 * A large prompt card that is done: a check mark, the complete title and subtitle, the avatars of
 * the suggested members (when the card has some) and the card's secondary action.
 */
class LargeCompletePromptView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : BaseLargePromptView(context, attrs) {

    /** The views ViewBindingFactory 6 reads: the check-mark slot, a progress button. */
    class Binding(val builderCompleteImageView: ComponentProgressButtonBinding)

    val binding = Binding(ComponentProgressButtonBinding.inflate(android.view.LayoutInflater.from(context)))

    private val checkButton by lazy { app.databinding.ViewBindingFactory(this, 6)() as ProgressButtonViewPopulator }

    fun populateFromPrompt(card: LargeIndividualPromptCard) {
        // The check is the progress button, in the icon's place: it grows in, then stays as the completed circle.
        val check = binding.builderCompleteImageView.root
        if (check.parent == null) (iconView.parent as android.view.ViewGroup).let { it.addView(check, it.indexOfChild(iconView), LinearLayout.LayoutParams(dp(48), dp(48))) }
        iconView.visibility = android.view.View.GONE
        checkButton.setCheckedCircleAnimation().startImageAnimation { checkButton.setCompletedCheckedCircle() }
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
