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
    // Always true, so collections are handled by the main tab.
    override fun shouldBeHandledByMainTab() = true
}
