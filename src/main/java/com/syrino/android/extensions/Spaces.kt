package com.syrino.android.extensions

import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.spaces.api.SolmeBex
import com.syrino.android.app.models.spaces.api.Space

/** Whether the space is the current network itself. */
val Space.isCurrentNetwork: Boolean
    @JvmName("isCurrentNetworkValue") get() = isValid && id == Network.current().id

fun Space.isCurrentNetwork(): Boolean = isCurrentNetwork

val Space.isNotCurrentNetwork: Boolean
    get() = !isCurrentNetwork

/** The space as a SolmeBex (flex space); null when it is another kind. */
fun Space.asSolmeBex(): SolmeBex? = this as? SolmeBex
