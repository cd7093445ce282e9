package com.syrino.android.extensions

import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.models.spaces.api.SolmeBex
import com.syrino.android.app.models.spaces.api.Space
import com.syrino.android.features.flexspaces.data.OwnableSpaceFeature
import com.syrino.android.features.flexspaces.data.SolmeBexTinyData
import com.syrino.android.app.models.spaces.NetworkImpl

/** Whether the space is the current network itself. */
val Space.isCurrentNetwork: Boolean
    @JvmName("isCurrentNetworkValue") get() = isValid && id == Network.current().id

fun Space.isCurrentNetwork(): Boolean = isCurrentNetwork

val Space.isNotCurrentNetwork: Boolean
    get() = !isCurrentNetwork

/** The space as a SolmeBex (flex space); null when it is another kind. */
fun Space.asSolmeBex(): SolmeBex? = this as? SolmeBex

/** Whether the space has course content (its course feature is on). */
fun OwnableSpace.hasCourse(): Boolean = isFeatureEnabled(OwnableSpaceFeature.COURSE_CONTENT)

/** The network's green room (the space where its hosts meet); null when it has none. */
val Network.greenRoomData: SolmeBexTinyData?
    get() = (this as? NetworkImpl)?.greenRoomData

@JvmName("greenRoomDataOf")
fun Network.getGreenRoomData(): SolmeBexTinyData? = greenRoomData
