/*
 * Renders the "add a network" row on the network list item layout. All drawing happens in
 * onRenderLayout, which sets the model's icon, tints it for the current theme and fills in the
 * label. Initialization and population do nothing, so the row has no click handling of its own
 * here.
 */
package com.syrino.android.features.onboarding.external.screens.selectnetwork

import android.view.View
import com.syrino.android.R
import com.syrino.android.databinding.ComponentNetworkListItemBinding
import com.syrino.android.extensions.ColorPainter
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.ui.components.todo.base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo.base.BaseComponent

class ExternalAddANetworkComponent(
    model: ExternalAddANetworkModel
) : BaseComponent<ExternalAddANetworkComponent, ExternalAddANetworkModel>(model) {

    override fun getLayoutResource(): Int = R.layout.component_network_list_item

    /**
     * Binds the shared network list item layout to this component's view.
     */
    private val viewBinding by AutoComponentViewBinding(this, ComponentNetworkListItemBinding::bind)

    override fun onInitializeLayout(view: View) {}

    override fun onRenderLayout() {
        viewBinding.actionIcon.setImageResource(model.imageResId)

        // The tint is picked per theme through ifDarkLight, with charcoal used in the dark theme.
        ColorPainter.paint(
            viewBinding.actionIcon,
            ifDarkLight(
            dark = R.color.charcoal,
            light = 2131100642
            )
        )

        // The label is resolved against the view's context when rendering, so it can come from a
        // resource rather than a fixed string.
        viewBinding.networkTextview.text = model.label.get(viewContext)
    }

    override fun onPopulateView() {
    }
}
