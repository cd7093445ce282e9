package com.syrino.android.app.component.spinner

import com.syrino.android.ui.components.todo.base.BaseComponentModel
import com.syrino.android.ui.views.SpinnerView

/**
 * A plain busy spinner: its color and its size in dp.
 */
class SpinnerModel : BaseComponentModel<SpinnerModel>()
{
    var color: SpinnerView.Color = SpinnerView.Color.DARK
    var size: Int = 32

    fun setColor(color: SpinnerView.Color): SpinnerModel = apply { this.color = color }

    fun setSize(size: Int): SpinnerModel = apply { this.size = size }
}
