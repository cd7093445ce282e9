package com.syrino.android.features.feed.components.polls

import app.feed.suggestions.MultiActionCallback
import com.syrino.android.app.callbacks.MNBiConsumer
import com.syrino.android.data.models.User
import com.syrino.android.features.feed.models.PollCard
import com.syrino.android.ui.components.ContainerComponent

/**
 * The card of a "percentage" poll: its bar ([PollPercentageComponent]); letting go of the bar votes its value
 * ([MultiActionCallback] 22), and once the member has answered the bar holds the member's value.
 */
class PollPercentageComposite :
    PollComposite<PollPercentageComposite, PollPercentageComposite.Model, PollCard>(Model()) {

    class Model : PollCompositeModel<Model, PollCard>()

    override fun createPollComponent(container: ContainerComponent): BasePollComponent<*, *> =
        PollPercentageComponent(PollSliderModel()).apply {
            onValueSelected = MNBiConsumer { _, choice -> MultiActionCallback(this@PollPercentageComposite, choice, 22).run() }
        }

    override fun renderPollComponent(component: BasePollComponent<*, *>) {
        val card = model.cardModel
        (component.model as PollSliderModel).apply {
            pollCard = card
            feedHost = this@PollPercentageComposite.model.feedHost
            showResults = User.current().hasAnsweredPoll(card.postId)
            markDirty()
        }
    }
}
