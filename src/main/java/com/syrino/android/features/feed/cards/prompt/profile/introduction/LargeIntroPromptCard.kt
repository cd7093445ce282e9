/*
 * Supplies the large introduction prompt card: the icon and the two titled actions shown while the
 * prompt is incomplete, and the view for the card's current state. getComponentForState chooses a
 * transition, complete or incomplete view, attaches it to the parent and fills it from this card.
 * All three properties are stored values, set once when the card is built.
 */
package com.syrino.android.features.feed.cards.prompt.profile.introduction

import actions.ActionDispatcher
import actions.ActionSwitch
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
import composeNodeHelpers.ComposeNodeHelper

class LargeIntroPromptCard(
    prompt: PromptData,
    promptSet: ZenmeBexSetCard
): LargeIndividualPromptCard(prompt, promptSet) {

    override val incompleteIconResId: Int = R.drawable.bio_icon
    /**
     * The primary action's dispatcher is handed this card together with the code 5, while the
     * small intro card uses the same dispatcher type with 6.
     */
    override val incompletePrimaryAction = ActionWithTitle(
        R.string.complete_profile,
        ActionDispatcher(this, 5)
    )
    /**
     * The secondary action takes only the code 2 and gets no reference to the card.
     */
    override val incompleteSecondaryAction = ActionWithTitle(
        R.string.content_intro_prompt_secondary,
        ActionSwitch(2)
    )

    /**
     * The view is chosen from the inherited currentState: 2 and 3 each get their own view, and any
     * other value, such as 0 or 1, gets the incomplete view.
     */
    override fun getComponentForState(state: Int, parent: ViewGroup): BaseComponent<*, *> {
        // State 2 shows the transition view, state 3 the complete view
        return when (currentState) {
            2 -> {
                    val component = ViewComponent(LargeTransitionPromptView(parent.context))
                    // Each branch attaches the new view to parent before populating it from this
                    // card, then returns the component it built rather than whatever the helper
                    // returns.
                    ComposeNodeHelper.addComponent(parent, component)
                        .populateFromPrompt(this)
                    component
            }
            3 -> {
                    val component = ViewComponent(LargeCompletePromptView(parent.context))
                    ComposeNodeHelper.addComponent(parent, component)
                        .populateFromPrompt(this)
                    component
            }
            else -> {
                    val component = ViewComponent(LargeIncompletePromptView(parent.context))
                    ComposeNodeHelper.addComponent(parent, component)
                        .populateFromPrompt(this)
                    component
            }
        }
    }

}
