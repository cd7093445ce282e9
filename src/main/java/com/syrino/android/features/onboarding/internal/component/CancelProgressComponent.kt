package com.syrino.android.features.onboarding.internal.component

import com.syrino.android.R
import com.syrino.android.ui.components.todo.base.BaseComponent

/**
 * The "cancel my progress" link; the whole row sends taps to the model's click handler.
 */
class CancelProgressComponent(model: CancelProgressModel) :
    BaseComponent<CancelProgressComponent, CancelProgressModel>(model) {

    override fun getLayoutResource(): Int = R.layout.component_cancel_progress
}
