/*
 * Builds the large feed card for the segment prompt. In the incomplete state it shows an icon and
 * two ActionSwitch buttons. In the complete state it shows a title, a subtitle and suggested
 * members loaded page by page. getComponentForState maps currentState 2 to the transition view, 3
 * to the complete view, and anything else to the incomplete view, attaching each under parent and
 * populating it from this card. completeTitle, completeSubtitle and transitionAction are getters,
 * so their values are recomputed on every read instead of being fixed at construction.
 */
package com.syrino.android.features.feed.cards.prompt.profile.segment

import actions.ActionDispatcher
import actions.ActionSwitch

import app.callbacks.dispatch.SwitchConsumer

import android.view.ViewGroup

import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.contracts.IndexablePageableModel
import com.syrino.android.data.json.PromptData
import com.syrino.android.data.models.ActionWithTitle
import com.syrino.android.data.models.shared.Avatar
import com.syrino.android.extensions.toMNString
import com.syrino.android.features.feed.cards.prompt.profile.ZenmeBexSetCard
import com.syrino.android.features.feed.cards.prompt.profile.base.large.LargeIndividualPromptCard
import com.syrino.android.features.feed.cards.prompt.profile.base.large.complete.LargeCompletePromptView
import com.syrino.android.features.feed.cards.prompt.profile.base.large.incomplete.LargeIncompletePromptView
import com.syrino.android.features.feed.cards.prompt.profile.base.large.transition.LargeTransitionPromptView
import com.syrino.android.ui.components.ViewComponent
import com.syrino.android.ui.components.todo.base.BaseComponent

import composeNodeHelpers.ComposeNodeHelper

class LargeSegmentPromptCard(
    prompt: PromptData,
    promptSet: ZenmeBexSetCard
): LargeIndividualPromptCard(prompt, promptSet) {
    override val incompleteIconResId: Int = R.drawable.ic_info_idea
    override val incompletePrimaryAction: ActionWithTitle =
        ActionWithTitle(R.string.about, ActionSwitch(10))

    override val incompleteSecondaryAction: ActionWithTitle =
        ActionWithTitle(2131886850, ActionSwitch(11))

    /**
     * One model per card, so its loaded pages last as long as the card. completeSubtitle switches
     * its text on whether this model's source is empty.
     */
    override val completeSuggestedMembersModel: IndexablePageableModel<Avatar> = CompleteSuggestedMembersModel()

    /**
     * For example, while the model reports isSourceEmpty, the subtitle comes from
     * prompt.completionEmptySubtitle. Once avatars are present it comes from
     * prompt.completionSubtitle. Because it is read on each access, it follows the model's current
     * contents.
     */
    override val completeSubtitle: MNString
        get() = if (completeSuggestedMembersModel.isSourceEmpty)
            prompt.completionEmptySubtitle.toMNString() else
                prompt.completionSubtitle.toMNString()

    /**
     * Looked up through Network.current() at read time, so the title shows the primary custom
     * field of whichever network is current when the view is populated.
     */
    override val completeTitle: MNString get() = MNString.fromString(Network.current().primaryCustomField.title)

    /**
     * The same state-to-view mapping as the large notification card. Each call creates a new view
     * and component.
     */
    override fun getComponentForState(state: Int, parent: ViewGroup): BaseComponent<*, *> {
        val component: ViewComponent<*> = when (currentState) {
            // Transition state
            2 -> {
                val view = LargeTransitionPromptView(parent.context)
                val transitionComponent = ViewComponent(view)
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
     * Offered in the complete state. Unlike the incomplete buttons, it dispatches through this
     * card rather than through an ActionSwitch.
     */
    override val completeSecondaryAction: ActionWithTitle =
        ActionWithTitle(R.string.maybe_later, ActionDispatcher(this, 21))

    /**
     * Because this is a getter, each read creates a new SwitchConsumer bound to this card instead
     * of sharing one instance.
     */
    override val transitionAction: MNConsumer<MNAction>
        get() {
            return SwitchConsumer(this, 7)
        }
}
