/*
 * Large bio prompt card: it supplies the lock icon and the Update and Skip actions for the
 * incomplete state, and builds the view for the card's state. Each view is wrapped in a
 * ViewComponent, attached to the parent, then cast back and populated from this card.
 */
package com.syrino.android.features.feed.cards.prompt.profile.bio

import android.view.ViewGroup
import com.syrino.android.R
import com.syrino.android.data.json.PromptData
import com.syrino.android.data.models.ActionWithTitle
import com.syrino.android.features.feed.cards.prompt.profile.ZenmeBexSetCard
import com.syrino.android.features.feed.cards.prompt.profile.base.large.LargeIndividualPromptCard
import com.syrino.android.features.feed.cards.prompt.profile.base.large.complete.LargeCompletePromptView
import com.syrino.android.features.feed.cards.prompt.profile.base.large.incomplete.LargeIncompletePromptView
import com.syrino.android.features.feed.cards.prompt.profile.base.large.transition.LargeTransitionPromptView
import com.syrino.android.ui.components.ViewComponent
import com.syrino.android.ui.components.todo.base.BaseComponent
import helpers.attachComponentView

class LargeBioPromptCard(
    prompt: PromptData,
    promptSet: ZenmeBexSetCard,
) : LargeIndividualPromptCard(prompt, promptSet) {

    override val incompleteIconResId: Int = R.drawable.ic_lock

    /**
     * Bound to this prompt at construction, so the Update action opens the bio editor of that same
     * prompt.
     */
    override val incompletePrimaryAction: ActionWithTitle =
        ActionWithTitle(R.string.btn_update, prompt::openBioEditor)

    override val incompleteSecondaryAction: ActionWithTitle =
        ActionWithTitle(R.string.btn_skip, {})

    override fun getComponentForState(state: Int, parent: ViewGroup): BaseComponent<*, *> {
        // Chosen by currentState: 3 builds the complete view, 2 the transition view, and any other
        // value the incomplete view.
        return when (currentState) {
            // attachComponentView's result is cast to the view type just built, so each branch
            // must pass the same type it constructed.
            3 -> ViewComponent(LargeCompletePromptView(parent.context))
                .also { (attachComponentView(parent, it) as LargeCompletePromptView).populateFromPrompt(this) }
            2 -> ViewComponent(LargeTransitionPromptView(parent.context))
                .also { (attachComponentView(parent, it) as LargeTransitionPromptView).populateFromPrompt(this) }
            else -> ViewComponent(LargeIncompletePromptView(parent.context))
                .also { (attachComponentView(parent, it) as LargeIncompletePromptView).populateFromPrompt(this) }
        }
    }
}
