/*
 * Two binders share one list of ExternalNetworkListItem. The list picks a binder per item through
 * canBind: heading items go to a text row, navigate-to-network items to a network row.
 * createComponent builds a row before any item is known. populateComponent then writes the item's
 * values into that row's model and marks it dirty.
 */
package com.syrino.android.features.onboarding.external.screens

import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.features.onboarding.external.screens.selectnetwork.ExternalHeadingNetworkListItem
import com.syrino.android.features.onboarding.external.screens.selectnetwork.ExternalNavigateToNetworkListItem
import com.syrino.android.features.onboarding.external.screens.selectnetwork.ExternalNetworkListItemComponent
import com.syrino.android.features.onboarding.external.screens.selectnetwork.ExternalNetworkListItem
import com.syrino.android.ui.components.recycler.ComponentBinder
import com.syrino.android.ui.components.text.TextComponent
import com.syrino.android.ui.components.text.TextModel

/**
 * Binds the headings of the "sign back in" list.
 */
class ExternalSignBackInComponentBinder : ComponentBinder<ExternalNetworkListItem, TextComponent> {
    /**
     * populateComponent's cast depends on this check. Handing it any other item type throws
     * ClassCastException.
     */
    override fun canBind(data: ExternalNetworkListItem): Boolean = data is ExternalHeadingNetworkListItem

    override fun createComponent(): TextComponent = TextComponent(TextModel().apply {
        // The heading colour is chosen by theme through ifDarkLight, between grey_3 and the
        // secondary text colour.
        color = ifDarkLight(MNColor.grey_3, MNColor.textSecondaryColor)
    })

    override fun populateComponent(component: TextComponent, data: ExternalNetworkListItem) {
        // Each bind replaces the text, so the row keeps nothing from an earlier heading.
        component.model.text = (data as ExternalHeadingNetworkListItem).title
        component.model.markDirty()
    }
}

/**
 * Binds the networks of the "sign back in" list: the row's model takes the item's network and tap
 * action.
 */
class ExternalSignBackInComponentBinder2 : ComponentBinder<ExternalNetworkListItem, ExternalNetworkListItemComponent> {
    /**
     * Only navigate-to-network items pass; the cast in populateComponent relies on that.
     */
    override fun canBind(data: ExternalNetworkListItem): Boolean = data is ExternalNavigateToNetworkListItem

    /**
     * Network.EMPTY gives the row a model before any item exists; populateComponent overwrites it.
     */
    override fun createComponent(): ExternalNetworkListItemComponent =
        ExternalNetworkListItemComponent(ExternalNavigateToNetworkListItem(Network.EMPTY))

    override fun populateComponent(component: ExternalNetworkListItemComponent, data: ExternalNetworkListItem) {
        val item = data as ExternalNavigateToNetworkListItem
        // Both the network and the tap action are copied, so a row never keeps the previous item's
        // onClick.
        component.model.network = item.network
        component.model.onClick = item.onClick
        component.model.markDirty()
    }
}
