/*
 * Supplies the small introduction prompt card, which has only two views, complete and incomplete.
 * getComponentForState builds the view for the current state, attaches it to the parent and fills
 * it from this card. The card's only own property is the click action for the incomplete title.
 */
package com.syrino.android.features.feed.cards.prompt.profile.introduction

import actions.ActionDispatcher
import android.view.ViewGroup
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.data.json.PromptData
import com.syrino.android.features.feed.cards.prompt.profile.ZenmeBexSetCard
import com.syrino.android.features.feed.cards.prompt.profile.base.small.SmallIndividualPromptCard
import com.syrino.android.features.feed.cards.prompt.profile.base.small.complete.SmallCompletePromptView
import com.syrino.android.features.feed.cards.prompt.profile.base.small.incomplete.SmallIncompletePromptView
import com.syrino.android.ui.components.ViewComponent
import com.syrino.android.ui.components.todo.base.BaseComponent
import composeNodeHelpers.ComposeNodeHelper

class SmallIntroPromptCard(
    prompt: PromptData,
    promptSet: ZenmeBexSetCard
) : SmallIndividualPromptCard(prompt, promptSet) {

    /**
     * Handed this card and the code 6, where the large intro card's primary action uses 5.
     */
    override val incompleteTitleClickListener: MNAction = ActionDispatcher(this, 6)

    /**
     * There is no transition view here, so a currentState of 2 shows the incomplete view, as does
     * every value other than 3.
     */
    override fun getComponentForState(state: Int, parent: ViewGroup): BaseComponent<*, *> {
        // State 3 shows the complete view
        return when (currentState) {
            3 -> {
                    val component = ViewComponent(SmallCompletePromptView(parent.context))
                    ComposeNodeHelper.addComponent(parent, component)
                        .populateFromPrompt(this)
                    component
            }
            else -> {
                    val component = ViewComponent(SmallIncompletePromptView(parent.context))
                    ComposeNodeHelper.addComponent(parent, component)
                        .populateFromPrompt(this)
                    component
            }
        }
    }

}
