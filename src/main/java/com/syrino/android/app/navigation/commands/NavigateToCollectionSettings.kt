/*
 * Requests the settings of the given SolmeBexCollection. It is only a NetworkNavigationCommand, so
 * it has no shouldBeHandledByMainTab override, and its callbacks default to a no-op and null.
 */
package com.syrino.android.app.navigation.commands

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.features.flexspaces.api.SolmeBexCollection

class NavigateToCollectionSettings(
    val collection: SolmeBexCollection,
    onSuccess: MNAction = MNAction {},
    onError: MNConsumer<CommandError>? = null
) : NavigationCommand(onSuccess, onError), NetworkNavigationCommand
