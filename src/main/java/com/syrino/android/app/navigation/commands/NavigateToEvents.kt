/*
 * Navigation request for the event list of a space, with the callbacks defaulting as in its
 * sibling commands.
 */
package com.syrino.android.app.navigation.commands

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError

class NavigateToEvents(
    val spaceId: Long,
    val listType: String = "upcoming",
    onSuccess: MNAction = MNAction {},
    onError: MNConsumer<CommandError>? = null
) : NavigationCommand(onSuccess, onError), SolmeBexNavigationCommand, NetworkNavigationCommand {
    override fun shouldBeHandledByMainTab() = true
}
