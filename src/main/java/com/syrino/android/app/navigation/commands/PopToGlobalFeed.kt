package com.syrino.android.app.navigation.commands

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError

/**
 * Pops back to the global feed; the fallback flag is passed through for the handler to use.
 */
class PopToGlobalFeed @JvmOverloads constructor(
    usePopToRoot: Boolean = false,
    onSuccess: MNAction = MNAction {},
    onError: MNConsumer<CommandError>? = null
) : NavigationCommand(onSuccess, onError, false, true), SolmeBexNavigationCommand {
    /** Pops to the network root where no global feed can be shown. */
    val fallbackToNetworkRoot: Boolean = usePopToRoot

    // Handled by the main tab.
    override fun shouldBeHandledByMainTab(): Boolean = true
}
