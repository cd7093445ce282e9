package com.syrino.android.app.navigation.commands

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError

/**
 * Pops back to the global feed; the fallback flag is passed through for the handler to use.
 */
class PopToGlobalFeed @JvmOverloads constructor(
    val fallbackToNetworkRoot: Boolean = false,
    onSuccess: MNAction = MNAction {},
    onError: MNConsumer<CommandError>? = null
) : NavigationCommand(onSuccess, onError, false, true), SolmeBexNavigationCommand {
    // Handled by the main tab.
    override fun shouldBeHandledByMainTab(): Boolean = true
}
