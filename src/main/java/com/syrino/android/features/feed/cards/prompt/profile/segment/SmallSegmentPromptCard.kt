/*
 * Builds the compact feed card for the segment prompt. Tapping the incomplete title goes through
 * an ActionSwitch. getComponentForState returns a complete view for currentState 3 and an
 * incomplete view for every other value, attaching each under parent and populating it from this
 * card. The card defines no title text or transitionAction of its own, so both come from
 * SmallIndividualPromptCard.
 */
package com.syrino.android.features.feed.cards.prompt.profile.segment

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

class SmallSegmentPromptCard(
    prompt: PromptData,
    promptSet: ZenmeBexSetCard
): SmallIndividualPromptCard(prompt, promptSet) {

    /**
     * Created once with the card. Unlike the small notification card, it does not dispatch through
     * this card.
     */
    override val incompleteTitleClickListener: MNAction = ActionSwitch(12)

    override fun getComponentForState(state: Int, parent: ViewGroup): BaseComponent<*, *> {
        val component: ViewComponent<*> = when (currentState) {
            // Complete state
            3 -> {
                val view = SmallCompletePromptView(parent.context)
                val completeComponent = ViewComponent(view)
                ComposeNodeHelper.attachComponent(parent, completeComponent).populateFromPrompt(this)
                completeComponent
            }

            else -> {
                val view = SmallIncompletePromptView(parent.context)
                val incompleteComponent = ViewComponent(view)
                ComposeNodeHelper.attachComponent(parent, incompleteComponent).populateFromPrompt(this)
                incompleteComponent
            }
        }

        return component
    }

}
