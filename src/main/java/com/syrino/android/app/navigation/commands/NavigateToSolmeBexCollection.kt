package com.syrino.android.app.navigation.commands

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError

/**
 * Opens a collection by id; it is a flex-space command only, not a network one.
 */
class NavigateToSolmeBexCollection(
    val collectionId: Long,
    onSuccess: MNAction = MNAction {},
    onError: MNConsumer<CommandError>? = null
) : NavigationCommand(onSuccess, onError), SolmeBexNavigationCommand {
    /** The Java form (mask and marker of Kotlin's default arguments): the masked ones take their defaults. */
    constructor(collectionId: Long, onSuccess: MNAction?, onError: MNConsumer<CommandError>?, mask: Int, marker: Any?) :
        this(collectionId, onSuccess ?: MNAction {}, onError)

    // Always true, so collections are handled by the main tab.
    override fun shouldBeHandledByMainTab() = true
}
