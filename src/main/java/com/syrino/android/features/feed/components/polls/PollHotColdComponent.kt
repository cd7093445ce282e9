package com.syrino.android.features.feed.components.polls

import android.graphics.Rect
import android.view.View
import androidx.constraintlayout.widget.ConstraintSet
import app.actions5.DispatchingTouchListener
import app.transport.cct.SelectedItemConditionProvider
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNBiConsumer
import com.syrino.android.data.models.User
import com.syrino.android.databinding.ComponentPollHotColdBinding
import com.syrino.android.extensions.toggleShowInvisible
import com.syrino.android.features.content.polls.models.json.body.ChoiceBodyData

/**
 * A hot/cold poll: the member drags along a cold-to-hot scale of ten slots; a balloon follows the
 * finger and letting go votes the slot ([DispatchingTouchListener] mode 1 runs the drag).
 */
class PollHotColdComponent(model: PollSliderModel) :
    BasePollComponent<PollHotColdComponent, PollSliderModel>(model) {

    private val binding by viewBinding(ComponentPollHotColdBinding::bind)
    // One set places both the balloon and the marker, so applying it for one keeps the other.
    private val constraintSet = ConstraintSet()

    var hasLeftTouchArea = false
    var touchArea = Rect()
    var touchDownTime = 0L

    /** Told the slot (0 to 9) the member let go at. */
    var onChoiceSelected: MNBiConsumer<PollHotColdComponent, ChoiceBodyData>? = null

    fun binding(): ComponentPollHotColdBinding = binding

    fun requireBinding(): ComponentPollHotColdBinding = binding

    /** The constraints the balloon is placed with. */
    fun constraintSet(): ConstraintSet = constraintSet

    /** The constraints the result marker is placed with (the same set as the balloon's). */
    fun markerConstraints(): ConstraintSet = constraintSet

    override fun getLayoutResource(): Int = R.layout.component_poll_hot_cold

    override fun onInitializeLayout(view: View) {
        constraintSet.clone(binding.root)
        binding.chartView.onMarkerRenderEventListener = SelectedItemConditionProvider(this, 0)
        binding.chartView.setOnTouchListener(DispatchingTouchListener(this, binding.chartView))
    }

    override fun onPopulateView() {
        binding.balloonImageview.toggleShowInvisible(false, constraintSet)
        // The marker shows only with the results, at the member's own slot; until then the scale takes a vote.
        model.pollCard?.takeIf { model.showResults }?.let { binding.chartView.value = User.current().getPollAnswer(it.postId).value }
        binding.markerLine.toggleShowInvisible(model.showResults, constraintSet)
        constraintSet.applyTo(binding.root)
        binding.chartView.isEnabled = !model.showResults && !model.isBusy
    }

    /** Shows the balloon over the finger at [x] on the scale. */
    fun updateBalloonPosition(x: Float) {
        val width = binding.chartView.width
        if (width == 0) return
        binding.balloonImageview.toggleShowInvisible(true, constraintSet)
        constraintSet.setHorizontalBias(R.id.balloon_imageview, (x / width).coerceIn(0f, 1f))
        constraintSet.applyTo(binding.root)
    }
}
