/*
 * Supplies the small location prompt card, which shows either a complete or an incomplete view.
 * Its only own property is the click action for the incomplete title. getComponentForState builds
 * the view for the current state, attaches it to the parent and fills it from this card.
 */
package com.syrino.android.features.feed.cards.prompt.profile.location

import actions.ActionSwitch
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

class SmallLocationPromptCard(prompt: PromptData, promptSet: ZenmeBexSetCard) : SmallIndividualPromptCard(prompt, promptSet) {
    /**
     * Takes only the code 4 and no reference to the card, unlike the small intro card's
     * dispatcher.
     */
    override val incompleteTitleClickListener: MNAction = ActionSwitch(4)

    /**
     * This card has no transition view, so a currentState of 2 falls to the incomplete view along
     * with every value except 3.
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
