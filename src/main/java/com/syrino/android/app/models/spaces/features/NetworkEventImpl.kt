package com.syrino.android.app.models.spaces.features

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.json.space.NetworkData
import com.syrino.android.presenters.utils.SubscriptionHandler

/** The events feature of a network. */
class NetworkEventImpl(data: NetworkData) : BaseEventImpl<NetworkData>(data) {

    /** Any online live space of the network counts. */
    override fun hasLiveEventNow(): Boolean = !Network.current().onlineLiveSpaces.isEmpty

    /** The parent is the network itself (not a SolmeBex). */
    override fun refreshParent(handler: SubscriptionHandler, onSuccess: MNAction, onError: MNConsumer<CommandError>) {
        val network = if (Network.isCurrent(parentId)) Network.current() else Network.intermediate(true)
        network.refresh(handler, onSuccess, onError)
    }
}
