package com.syrino.android.app.models.spaces.features

import com.syrino.android.data.json.space.NetworkData

/** The DISCOVERY feature of a network. */
class NetworkDiscoveryImpl(data: NetworkData) : OwnableSpaceDiscoveryImpl<NetworkData>(data)
