package com.syrino.android.features.feed.components.polls

import com.syrino.android.data.models.User
import com.syrino.android.features.content.polls.models.json.body.ChoiceBodyData
import com.syrino.android.features.feed.models.PollCard
import com.syrino.android.ui.components.ContainerComponent

/**
 * The card of a poll: one row a choice ([PollMultipleChoiceComponent]); a tap votes the choice, and once the member
 * has answered the rows show as results.
 */
class PollMultipleChoiceComposite :
    PollComposite<PollMultipleChoiceComposite, PollMultipleChoiceComposite.Model, PollCard>(Model()) {

    class Model : PollCompositeModel<Model, PollCard>()

    override fun createPollComponent(container: ContainerComponent): BasePollComponent<*, *> =
        PollMultipleChoiceComponent(PollModel())

    override fun renderPollComponent(component: BasePollComponent<*, *>) {
        val card = model.cardModel
        component.model.apply {
            pollCard = card
            showResults = User.current().hasAnsweredPoll(card.postId)
            onChoiceSelected = { choice -> onVoteSubmitted(ChoiceBodyData().apply { id = choice.id.toLong(); text = choice.text }) }
            markDirty()
        }
    }
}
