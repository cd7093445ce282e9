package com.syrino.android.features.feed.components.polls

import android.graphics.Rect
import android.view.View
import app.actions5.TouchHandler
import app.ui.lambdas.ComponentBindingAction
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNBiConsumer
import com.syrino.android.data.models.User
import com.syrino.android.databinding.ComponentPollPercentageLayoutBinding
import com.syrino.android.features.content.polls.models.json.body.ChoiceBodyData

/**
 * A percentage poll: the member drags the bar to a value from 0 to 100 and lets go to vote
 * ([TouchHandler] mode 1 runs the drag and hands the value to [onValueSelected]).
 */
class PollPercentageComponent(model: PollSliderModel) :
    BasePollComponent<PollPercentageComponent, PollSliderModel>(model) {

    val binding by lazy { ComponentBindingAction(this, 7)() as ComponentPollPercentageLayoutBinding }

    var touchCancelled = false
    var touchDownTime = 0L
    var touchBounds: Rect? = null

    /** Told the value the member let go at. */
    var onValueSelected: MNBiConsumer<PollPercentageComponent, ChoiceBodyData>? = null

    override fun getLayoutResource(): Int = R.layout.component_poll_percentage_layout

    override fun onInitializeLayout(view: View) {
        binding.percentageBar.max = 100
        binding.percentageBar.setOnTouchListener(TouchHandler(this, 1))
    }

    override fun onPopulateView() {
        // Once results are shown the bar holds the member's own value and no longer takes a vote.
        val value = model.pollCard?.takeIf { model.showResults }?.let { User.current().getPollAnswer(it.postId).value } ?: 0
        binding.percentageBar.progress = value
        binding.percentageTextview.text = value.toString()
        binding.percentageBar.isEnabled = !model.showResults && !model.isBusy
    }

    companion object
}
