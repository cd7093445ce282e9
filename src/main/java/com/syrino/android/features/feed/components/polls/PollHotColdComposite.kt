package com.syrino.android.features.feed.components.polls

import app.feed.suggestions.MultiActionCallback
import com.syrino.android.app.callbacks.MNBiConsumer
import com.syrino.android.data.models.User
import com.syrino.android.features.feed.models.PollCard
import com.syrino.android.ui.components.ContainerComponent

/**
 * The card of a "continuous" poll: its cold-to-hot scale ([PollHotColdComponent]); letting go on the scale votes
 * its slot ([MultiActionCallback] 22), and once the member has answered the scale marks the member's slot.
 */
class PollHotColdComposite :
    PollComposite<PollHotColdComposite, PollHotColdComposite.Model, PollCard>(Model()) {

    class Model : PollCompositeModel<Model, PollCard>()

    override fun createPollComponent(container: ContainerComponent): BasePollComponent<*, *> =
        PollHotColdComponent(PollSliderModel()).apply {
            onChoiceSelected = MNBiConsumer { _, choice -> MultiActionCallback(this@PollHotColdComposite, choice, 22).run() }
        }

    override fun renderPollComponent(component: BasePollComponent<*, *>) {
        val card = model.cardModel
        (component.model as PollSliderModel).apply {
            pollCard = card
            feedHost = this@PollHotColdComposite.model.feedHost
            showResults = User.current().hasAnsweredPoll(card.postId)
            markDirty()
        }
    }
}
