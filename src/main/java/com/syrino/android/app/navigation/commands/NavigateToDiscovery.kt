/*
 * Navigation request keyed by a space id. It counts as both a SolmeBex command and a network
 * command.
 */
package com.syrino.android.app.navigation.commands

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError

class NavigateToDiscovery(
    val spaceId: Long,
    onSuccess: MNAction = MNAction {},
    onError: MNConsumer<CommandError>? = null
) : NavigationCommand(onSuccess, onError), SolmeBexNavigationCommand, NetworkNavigationCommand {
    // Always true; spaceId plays no part in the decision.
    override fun shouldBeHandledByMainTab() = true
}
