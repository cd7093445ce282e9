/*
 * Builds the large feed card for the notification prompt. It supplies a fixed icon, title and
 * subtitle for the incomplete state, plus two action buttons, and creates a view component for
 * whatever state the card is in. getComponentForState reads currentState: 2 gives a transition
 * view, 3 gives a complete view, and any other value gives the incomplete view. Each view is
 * wrapped in a ViewComponent, attached under parent through ComposeNodeHelper, and then filled
 * from this card. The actions and transitionAction are built once, when the card is constructed,
 * and receive this card as an argument.
 */
package com.syrino.android.features.feed.cards.prompt.profile.notification

import actions.ActionDispatcher
import actions.ActionSwitch

import transitions.CustomItemCheckboxContent

import android.view.ViewGroup

import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.strings.MNString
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

class LargeNotificationPromptCard(
    prompt: PromptData,
    promptSet: ZenmeBexSetCard
): LargeIndividualPromptCard(prompt, promptSet) {
    override val incompleteIconResId: Int = R.drawable.ic_push_notification
    override val incompleteTitle: MNString = MNString.fromStringRes(R.string.profile_prompt_notification_title)
    override val incompleteSubtitle: MNString = MNString.fromStringRes(R.string.profile_prompt_notification_subtitle)
    /**
     * The primary button dispatches through this card, while the secondary button goes through an
     * ActionSwitch. Both objects are created once per card instance, not on each render.
     */
    override val incompletePrimaryAction: ActionWithTitle =
        ActionWithTitle(R.string.profile_prompt_notification_enable_now, ActionDispatcher(this, 13))

    override val incompleteSecondaryAction: ActionWithTitle =
        ActionWithTitle(R.string.decide_later, ActionSwitch(9))

    /**
     * Each call constructs a new view and ViewComponent rather than reusing one from an earlier
     * call. The component is attached under parent before it is returned.
     */
    override fun getComponentForState(state: Int, parent: ViewGroup): BaseComponent<*, *> {
        val component: ViewComponent<*> = when (currentState) {
            // Transition state
            2 -> {
                val view = LargeTransitionPromptView(parent.context)
                val transitionComponent = ViewComponent(view)
                // The card is handed to the attached component only after attaching, so the view
                // is populated while it already sits under parent.
                ComposeNodeHelper.attachComponent(parent, transitionComponent).populateFromPrompt(this)
                transitionComponent
            }

            // Complete state
            3 -> {
                val view = LargeCompletePromptView(parent.context)
                val completeComponent = ViewComponent(view)
                ComposeNodeHelper.attachComponent(parent, completeComponent).populateFromPrompt(this)
                completeComponent
            }

            else -> {
                val view = LargeIncompletePromptView(parent.context)
                val incompleteComponent = ViewComponent(view)
                ComposeNodeHelper.attachComponent(parent, incompleteComponent).populateFromPrompt(this)
                incompleteComponent
            }
        }

        return component
    }

    /**
     * Created once per card and reused for every transition. The large segment card, by contrast,
     * builds a new consumer on each read.
     */
    override val transitionAction: MNConsumer<MNAction> = CustomItemCheckboxContent(this,  0)
}
