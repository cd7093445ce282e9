package com.syrino.android.app.component.fancyspinner

import com.syrino.android.ui.views.SpinnerView
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/**
 * A large spinner that turns into a check mark when the work it waits on succeeds (transition).
 * The entered-checked handler runs once the check mark is shown.
 */
class FancySpinnerModel : BaseComponentModel<FancySpinnerModel>()
{
    /** Diameter in dp. */
    var size: Int = 64
    /** Color of the spinning circle. */
    var color: SpinnerView.Color = SpinnerView.Color.DARK
    var state: FancySpinnerState = FancySpinnerState.IDLE
        private set
    private var enteredCheckedStateHandler: MNConsumer<FancySpinnerModel>? = null

    fun setOnEnteredCheckedStateHandler(handler: MNConsumer<FancySpinnerModel>?): FancySpinnerModel = apply {
        enteredCheckedStateHandler = handler
    }

    fun spin(): FancySpinnerModel = apply {
        state = FancySpinnerState.SPINNING
        markDirty()
    }

    fun stop(): FancySpinnerModel = apply {
        state = FancySpinnerState.IDLE
        markDirty()
    }

    /** Moves from spinning to the check mark and tells the handler. */
    fun transition(): FancySpinnerModel = apply {
        state = FancySpinnerState.CHECKED
        markDirty()
        MNCallback.safeInvoke(enteredCheckedStateHandler, this)
    }
}
