/*
 * Builds the compact feed card for the notification prompt. Its incomplete state shows a title
 * that acts as its own click target. getComponentForState reads currentState and maps both 2 and 3
 * to the complete view, and every other value to the incomplete view. Each view is wrapped,
 * attached under parent and populated from this card. Unlike the large notification card, there is
 * no separate transition layout.
 */
package com.syrino.android.features.feed.cards.prompt.profile.notification

import actions.ActionDispatcher

import transitions.RegularItemCheckboxContent

import android.view.ViewGroup

import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.json.PromptData
import com.syrino.android.features.feed.cards.prompt.profile.ZenmeBexSetCard
import com.syrino.android.features.feed.cards.prompt.profile.base.small.SmallIndividualPromptCard
import com.syrino.android.features.feed.cards.prompt.profile.base.small.complete.SmallCompletePromptView
import com.syrino.android.features.feed.cards.prompt.profile.base.small.incomplete.SmallIncompletePromptView
import com.syrino.android.ui.components.ViewComponent
import com.syrino.android.ui.components.todo.base.BaseComponent

import composeNodeHelpers.ComposeNodeHelper

class SmallNotificationPromptCard(
    prompt: PromptData,
    promptSet: ZenmeBexSetCard
): SmallIndividualPromptCard(prompt, promptSet) {

    override val incompleteTitleText: MNString = MNString.fromStringRes(R.string.profile_prompt_notification_title)
    /**
     * Tapping the title dispatches through this card. The large notification card instead exposes
     * separate primary and secondary buttons.
     */
    override val incompleteTitleClickListener: MNAction = ActionDispatcher(this, 14)

    override fun getComponentForState(state: Int, parent: ViewGroup): BaseComponent<*, *> {
        val component: ViewComponent<*> = when (currentState) {
            // Transition and complete states
            2, 3 -> {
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

    /**
     * Built once along with the card, so every transition reuses the same
     * RegularItemCheckboxContent instance.
     */
    override val transitionAction: MNConsumer<MNAction> = RegularItemCheckboxContent(this,  0)

}
