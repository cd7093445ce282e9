/*
 * Navigation command holding only a space id plus the caller's success and error callbacks.
 */
package com.syrino.android.app.navigation.commands

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError

/**
 * The spinner flag is passed as false, so no loading dialog opens.
 */
class NavigateToSpaceManagementSettings(
    val spaceId: Long,
    onSuccess: MNAction = MNAction {},
    onError: MNConsumer<CommandError>? = null
) : NavigationCommand(onSuccess, onError, false, true), SolmeBexNavigationCommand {
    override fun shouldBeHandledByMainTab(): Boolean = true
}
