/*
 * Defines a small avatar prompt card that opens the prompts tab when its incomplete title is
 * clicked. It builds either a complete or an incomplete view depending on the card's state.
 */
package com.syrino.android.features.feed.cards.prompt.profile.avatar

import android.view.ViewGroup
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.data.json.PromptData
import com.syrino.android.features.feed.cards.prompt.profile.ZenmeBexSetCard
import com.syrino.android.features.feed.cards.prompt.profile.base.small.SmallIndividualPromptCard
import com.syrino.android.features.feed.cards.prompt.profile.base.small.complete.SmallCompletePromptView
import com.syrino.android.features.feed.cards.prompt.profile.base.small.incomplete.SmallIncompletePromptView
import com.syrino.android.ui.components.ViewComponent
import com.syrino.android.ui.components.todo.base.BaseComponent

internal class SmallAvatarPromptCard(prompt: PromptData, promptSet: ZenmeBexSetCard)
    : SmallIndividualPromptCard(prompt, promptSet)
{
    override val incompleteTitleClickListener = MNAction { ZenmeBexController.openPromptsTab() }

    /**
     * Only currentState 3 gives the complete view; every other value, including 2, shows the
     * incomplete view, since no transition view is built here.
     */
    override fun getComponentForState(state: Int, parent: ViewGroup): BaseComponent<*, *> {
        // State 3 is the complete state
        return if (currentState == 3) {
            // The chosen view is attached to the parent first, then filled from this card.
            ViewComponent(SmallCompletePromptView(parent.context)).apply {
                attachToNode(parent)
                rootView.populateFromPrompt(this@SmallAvatarPromptCard)
            }
        }
        else {
            ViewComponent(SmallIncompletePromptView(parent.context)).apply {
                attachToNode(parent)
                rootView.populateFromPrompt(this@SmallAvatarPromptCard)
            }
        }
    }
}
