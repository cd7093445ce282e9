/*
 * Defines a large avatar prompt card. When incomplete, it offers an upload-image action and a
 * browse-all action that opens the prompts tab. It builds a different view for each card state,
 * and every view is wrapped in a ViewComponent, attached to the parent and filled from this card.
 */
package com.syrino.android.features.feed.cards.prompt.profile.avatar

import android.view.ViewGroup
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.data.json.PromptData
import com.syrino.android.data.models.ActionWithTitle
import com.syrino.android.features.feed.cards.prompt.profile.ZenmeBexSetCard
import com.syrino.android.features.feed.cards.prompt.profile.base.large.LargeIndividualPromptCard
import com.syrino.android.features.feed.cards.prompt.profile.base.large.complete.LargeCompletePromptView
import com.syrino.android.features.feed.cards.prompt.profile.base.large.incomplete.LargeIncompletePromptView
import com.syrino.android.features.feed.cards.prompt.profile.base.large.transition.LargeTransitionPromptView
import com.syrino.android.ui.components.ViewComponent
import com.syrino.android.ui.components.todo.base.BaseComponent

internal class LargeAvatarPromptCard(promptData: PromptData, promptSet: ZenmeBexSetCard)
    : LargeIndividualPromptCard(promptData, promptSet)
{
    override val incompleteIconResId = R.drawable.outline_image_circle_plus_24
    override val incompletePrimaryAction = ActionWithTitle(R.string.upload_image, MNAction { ProfileAvatarController.openUploadDialog(this) })
    override val incompleteSecondaryAction = ActionWithTitle(R.string.social_prompt_browse_all, MNAction { ZenmeBexController.openPromptsTab() })

    /**
     * The view is chosen from currentState: 2 gives the transition view, 3 the complete view, and
     * any other value, such as 0 or 1, gives the incomplete view.
     */
    override fun getComponentForState(state: Int, parent: ViewGroup): BaseComponent<*, *> {
        // State 2 is the transition state, 3 the complete state
        return when(currentState) {
            2 -> ViewComponent(LargeTransitionPromptView(parent.context))
                .apply {
                    // Attaching comes before populating, so the view already sits under the parent
                    // when its content is filled from this card.
                    attachToNode(parent)
                    rootView.populateFromPrompt(this@LargeAvatarPromptCard)
                }
            3 -> ViewComponent(LargeCompletePromptView(parent.context))
                .apply {
                    attachToNode(parent)
                    rootView.populateFromPrompt(this@LargeAvatarPromptCard)
                }
            else -> ViewComponent(LargeIncompletePromptView(parent.context))
                .apply {
                    attachToNode(parent)
                    rootView.populateFromPrompt(this@LargeAvatarPromptCard)
                }
        }
    }
}
