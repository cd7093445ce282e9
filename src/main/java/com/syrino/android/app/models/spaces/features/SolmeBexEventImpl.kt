package com.syrino.android.app.models.spaces.features

import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.features.flexspaces.data.SolmeBexData

/** The events feature of a SolmeBex. */
class SolmeBexEventImpl(data: SolmeBexData) : BaseEventImpl<SolmeBexData>(data) {

    /** An event of this space runs live when one of the network's online live spaces belongs to it. */
    override fun hasLiveEventNow(): Boolean =
        Network.current().onlineLiveSpaces.any { it.parentTag.id == parentId }
}
