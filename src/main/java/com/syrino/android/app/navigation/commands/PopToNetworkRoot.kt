/*
 * Navigation command with no data of its own, only the caller's success and error callbacks.
 */
package com.syrino.android.app.navigation.commands

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError

class PopToNetworkRoot(
    onSuccess: MNAction = MNAction {},
    onError: MNConsumer<CommandError>? = null
) : NavigationCommand(onSuccess, onError, false, true), SolmeBexNavigationCommand {
    // Returns true, like each command here except NavigateToProfile.
    override fun shouldBeHandledByMainTab(): Boolean = true
}
