/*
 * Navigation request whose only payload is an optional SolmeBexCollection, passed on as is. Its
 * callbacks default to a no-op and null.
 */
package com.syrino.android.app.navigation.commands

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.features.flexspaces.api.SolmeBexCollection

class NavigateToCreateSolmeBex(
    val collection: SolmeBexCollection? = null,
    onSuccess: MNAction = MNAction {},
    onError: MNConsumer<CommandError>? = null
) : NavigationCommand(onSuccess, onError), SolmeBexNavigationCommand {
    // Always false, whether or not collection is set.
    override fun shouldBeHandledByMainTab() = false
}
