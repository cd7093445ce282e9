/*
 * Supplies the large location prompt card across three views: incomplete, transition and complete.
 * While incomplete it offers a primary and a secondary location action, and the primary is chosen
 * from the current user's hasGuessedLocation flag. The transition view gets a consumer built on
 * this card. The complete view gets a title, a subtitle that depends on whether the
 * suggested-members list is empty, the list itself and a change-location action. The list pages
 * forward only, through a nearby-members fetcher.
 */
package com.syrino.android.features.feed.cards.prompt.profile.location

import android.view.ViewGroup
import app.feed.suggestions.LocationPromptAction
import app.feed.suggestions.LocationPromptConsumer
import app.feed.suggestions.NearbyMembersFetcher
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.contracts.IndexablePageableModel
import com.syrino.android.data.contracts.PageLoadStrategy
import com.syrino.android.data.json.PromptData
import com.syrino.android.data.models.ActionWithTitle
import com.syrino.android.data.models.User
import com.syrino.android.data.models.generic.ListIndexablePageableModel
import com.syrino.android.data.models.shared.Avatar
import com.syrino.android.features.feed.cards.prompt.profile.ZenmeBexSetCard
import com.syrino.android.features.feed.cards.prompt.profile.base.large.LargeIndividualPromptCard
import com.syrino.android.features.feed.cards.prompt.profile.base.large.complete.LargeCompletePromptView
import com.syrino.android.features.feed.cards.prompt.profile.base.large.incomplete.LargeIncompletePromptView
import com.syrino.android.features.feed.cards.prompt.profile.base.large.transition.LargeTransitionPromptView
import com.syrino.android.ui.components.ViewComponent
import com.syrino.android.ui.components.todo.base.BaseComponent
import composeNodeHelpers.ComposeNodeHelper

class LargeLocationPromptCard(
    prompt: PromptData,
    promptSet: ZenmeBexSetCard,
): LargeIndividualPromptCard(prompt, promptSet) {

    override val incompleteIconResId: Int = R.drawable.location_icon

    /**
     * Evaluated once, when the card is built. If the user has a guessed location, the button gets
     * the precise-fix title and code 0; otherwise it gets the plain title and code 1. A later
     * change to the flag leaves this stored value as it was.
     */
    override val incompletePrimaryAction = if (User.current().hasGuessedLocation) {
            ActionWithTitle(
                R.string.content_location_prompt_primary_precise_fix,
                LocationPromptAction(this, 0)
        )
        } else {
            ActionWithTitle(
                R.string.content_location_prompt_primary,
                LocationPromptAction(this, 1)
            )
        }

    override val incompleteSecondaryAction = ActionWithTitle(
        R.string.content_location_prompt_secondary,
        LocationPromptAction(this, 2)
    )

    /**
     * A getter, so each read creates a new LocationPromptConsumer for this card.
     */
    override val transitionAction: MNConsumer<MNAction>
        get() = LocationPromptConsumer(this, 0)

    override val completeTitle: MNString
        get() = MNString.fromStringRes(R.string.content_location_prompt_complete_title)

    /**
     * Recomputed on each read from the model below. When its source is empty the no-suggestions
     * subtitle is used; otherwise the regular subtitle is used.
     */
    override val completeSubtitle: MNString
        get() {
            return MNString.fromStringRes(
                if (completeSuggestedMembersModel.isSourceEmpty) {
                    R.string.content_location_prompt_complete_subtitle_no_suggestions
                } else {
                    R.string.content_location_prompt_complete_subtitle
                }
            )
        }

    /**
     * Built per card as an anonymous list model, so each card holds its own suggestions.
     */
    override val completeSuggestedMembersModel: IndexablePageableModel<Avatar> =
        object : ListIndexablePageableModel<Avatar>() {
            override fun clear() {
                // Clears the list through the parent class and then the next-page strategy too, so
                // both are reset together.
                super.clear()
                nextPageLoadStrategy.clear()
            }

            // With no previous-page strategy, the list can only be extended forward.
            override val previousPageLoadStrategy: PageLoadStrategy? = null

            // The fetcher is given this model, not the card, and null as its second argument.
            override val nextPageLoadStrategy: PageLoadStrategy = PageLoadStrategy(NearbyMembersFetcher(this, null))
        }

    /**
     * The change-location action on the complete view uses code 3, the last of the four
     * LocationPromptAction codes used in this card.
     */
    override val completeSecondaryAction = ActionWithTitle(
        R.string.change_location,
        LocationPromptAction(this, 3)
    )

    // State 2 shows the transition view, state 3 the complete view
    override fun getComponentForState(state: Int, parent: ViewGroup): BaseComponent<*, *> =
        when (currentState) {
            2 -> {
                val component = ViewComponent(LargeTransitionPromptView(parent.context))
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
