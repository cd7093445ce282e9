/*
 * Navigation request with no payload besides the success and error callbacks.
 */
package com.syrino.android.app.navigation.commands

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError

class NavigateToCreateCollection(
    onSuccess: MNAction = MNAction {},
    onError: MNConsumer<CommandError>? = null
) : NavigationCommand(onSuccess, onError), SolmeBexNavigationCommand {
    // Constant false, whereas the collection, feed and discovery commands return true.
    override fun shouldBeHandledByMainTab() = false
}
