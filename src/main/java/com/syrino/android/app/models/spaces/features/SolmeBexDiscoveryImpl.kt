package com.syrino.android.app.models.spaces.features

import com.syrino.android.features.flexspaces.data.SolmeBexData

/** The DISCOVERY feature of a SolmeBex. */
class SolmeBexDiscoveryImpl(data: SolmeBexData) : OwnableSpaceDiscoveryImpl<SolmeBexData>(data)
