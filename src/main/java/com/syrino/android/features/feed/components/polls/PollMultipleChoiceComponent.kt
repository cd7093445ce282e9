package com.syrino.android.features.feed.components.polls

import android.widget.TextView
import app.clicks.ViewClickDispatcher
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNBiConsumer
import com.syrino.android.data.json.ChoiceData
import com.syrino.android.data.models.User
import com.syrino.android.databinding.ComponentPollMultipleChoiceBinding

/**
 * A multiple-choice poll: one row per choice; tapping a row votes it ([ViewClickDispatcher] case 7
 * ignores the tap while the poll is busy).
 */
class PollMultipleChoiceComponent(model: PollModel) :
    BasePollComponent<PollMultipleChoiceComponent, PollModel>(model) {

    private val binding by viewBinding(ComponentPollMultipleChoiceBinding::bind)

    /** Told the choice the member tapped; by default hands it to the model. */
    var onChoiceClick: MNBiConsumer<PollMultipleChoiceComponent, ChoiceData>? =
        MNBiConsumer { component, choice -> component.model.selectChoice(choice) }

    override fun getLayoutResource(): Int = R.layout.component_poll_multiple_choice

    override fun onPopulateView() {
        val container = binding.choicesContainer
        container.removeAllViews()
        val card = model.pollCard ?: return
        val choices = card.choices.rawDataList
        val answer = User.current().getPollAnswer(card.postId)
        val padding = resolveDimen(R.dimen.standard_margin_medium_small)
        for (choice in choices) {
            container.addView(TextView(viewContext).apply {
                text = choice.text
                setPadding(padding, padding, padding, padding)
                // Once results are shown the choices no longer take a vote, and the member's own is marked.
                if (model.showResults && choice.id == answer.choiceId) setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.ic_checkmark_24, 0)
                if (!model.showResults) {
                    setOnClickListener(ViewClickDispatcher(this@PollMultipleChoiceComponent, choice, 7))
                }
            })
        }
    }
}
