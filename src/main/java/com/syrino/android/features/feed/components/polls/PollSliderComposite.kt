package com.syrino.android.features.feed.components.polls

import app.feed.suggestions.MultiActionCallback
import com.syrino.android.app.callbacks.MNBiConsumer
import com.syrino.android.data.models.User
import com.syrino.android.features.content.polls.models.json.body.ChoiceBodyData
import com.syrino.android.features.feed.models.PollCard
import com.syrino.android.ui.components.ContainerComponent

/**
 * The card of a poll answered with a value: a "percentage" poll's bar ([PollPercentageComponent]) or, when
 * [continuous], a "continuous" poll's cold-to-hot scale ([PollHotColdComponent]). Letting go of the bar or on the
 * scale votes its value ([MultiActionCallback] 22); once the member has answered, it shows the member's value.
 */
class PollSliderComposite(private val continuous: Boolean) :
    PollComposite<PollSliderComposite, PollSliderComposite.Model, PollCard>(Model()) {

    class Model : PollCompositeModel<Model, PollCard>()

    override fun createPollComponent(container: ContainerComponent): BasePollComponent<*, *> {
        val vote = MNBiConsumer<Any, ChoiceBodyData> { _, choice -> MultiActionCallback(this, choice, 22).run() }
        return if (continuous) PollHotColdComponent(PollSliderModel()).apply { onChoiceSelected = vote }
        else PollPercentageComponent(PollSliderModel()).apply { onValueSelected = vote }
    }

    override fun renderPollComponent(component: BasePollComponent<*, *>) {
        val card = model.cardModel
        (component.model as PollSliderModel).apply {
            pollCard = card
            feedHost = this@PollSliderComposite.model.feedHost
            showResults = User.current().hasAnsweredPoll(card.postId)
            markDirty()
        }
    }
}
