/*
 * Shows one existing network as a list row, loading its avatar and name from the model. A tap
 * passes the model's network to the model's own onClick handler.
 */
package com.syrino.android.features.onboarding.external.screens.selectnetwork

import android.view.View
import com.syrino.android.R
import com.syrino.android.databinding.ComponentNetworkListItemBinding
import com.syrino.android.ui.components.todo.base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo.base.BaseComponent

class ExternalNetworkListItemComponent(
    model: ExternalNavigateToNetworkListItem
) : BaseComponent<ExternalNetworkListItemComponent, ExternalNavigateToNetworkListItem>(model) {

    override fun getLayoutResource(): Int = R.layout.component_network_list_item

    private val viewBinding by AutoComponentViewBinding(this, ComponentNetworkListItemBinding::bind)

    override fun onInitializeLayout(view: View) {
        // The listener is attached once, when the layout is initialized, and reads the model when
        // the tap happens.
        view.setOnClickListener { model.onClick(model.network) }
    }

    override fun onPopulateView() {
        // The avatar is loaded from the model's URL into the icon view.
        viewBinding.networkIcon.load(model.avatarUrl)
        viewBinding.networkTextview.text = model.name
    }

    override fun onRenderLayout() {}
}
