package com.syrino.android.features.onboarding.external.screens.selectnetwork

import com.syrino.android.app.managers.AppSession
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/**
 * A network the user was a member of; a tap makes it the network being signed into and starts
 * signing in to it.
 */
class ExternalNavigateToNetworkListItem(var network: Network) :
    BaseComponentModel<ExternalNavigateToNetworkListItem>(), ExternalNetworkListItem {

    val avatarUrl: String get() = network.lightAvatarUrl

    val name: String get() = network.name

    /** The saved network's id (ComponentClickListener kind 16 switches to it). */
    val networkId: Long? get() = network.id

    var onClick: (Network) -> Unit = { selected ->
        AppSession.setIntermediateNetwork(selected)
        ExternalOnboarding.navigator.beginNetworkSignIn()
    }
}
