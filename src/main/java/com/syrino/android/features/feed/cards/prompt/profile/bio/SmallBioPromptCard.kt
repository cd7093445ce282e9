/*
 * Small bio prompt card: clicking the incomplete title opens the prompt's bio editor. The card has
 * only two views, complete and incomplete, and there is no transition view.
 */
package com.syrino.android.features.feed.cards.prompt.profile.bio

import android.view.ViewGroup
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.data.json.PromptData
import com.syrino.android.features.feed.cards.prompt.profile.ZenmeBexSetCard
import com.syrino.android.features.feed.cards.prompt.profile.base.small.SmallIndividualPromptCard
import com.syrino.android.features.feed.cards.prompt.profile.base.small.complete.SmallCompletePromptView
import com.syrino.android.features.feed.cards.prompt.profile.base.small.incomplete.SmallIncompletePromptView
import com.syrino.android.ui.components.ViewComponent
import com.syrino.android.ui.components.todo.base.BaseComponent
import helpers.attachComponentView

class SmallBioPromptCard(
        prompt: PromptData,
    promptSet: ZenmeBexSetCard,
) : SmallIndividualPromptCard(prompt, promptSet) {

    /**
     * The prompt is captured in the lambda, so each click opens the editor of the prompt passed in
     * at construction.
     */
    override val incompleteTitleClickListener: MNAction = MNAction { prompt.openBioEditor() }

    override fun getComponentForState(state: Int, parent: ViewGroup): BaseComponent<*, *> {
        // Chosen by currentState: 3 builds the complete view, and any other value, including 2,
        // falls to the incomplete view.
        return when (currentState) {
            3 -> ViewComponent(SmallCompletePromptView(parent.context))
                .also { (attachComponentView(parent, it) as SmallCompletePromptView).populateFromPrompt(this) }
            else -> ViewComponent(SmallIncompletePromptView(parent.context))
                .also { (attachComponentView(parent, it) as SmallIncompletePromptView).populateFromPrompt(this) }
        }
    }

}
