/*
 * Navigation command for a space, carrying optional referral and invite tokens alongside the
 * caller's callbacks.
 */
package com.syrino.android.app.navigation.commands

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError

/**
 * Both tokens default to null, and with the spinner flag false, building it opens no loading
 * dialog.
 */
class NavigateToTableOfContents(
    val spaceId: Long,
    val referralToken: String? = null,
    val inviteToken: String? = null,
    onSuccess: MNAction = MNAction {},
    onError: MNConsumer<CommandError>? = null
) : NavigationCommand(onSuccess, onError, false, true), SolmeBexNavigationCommand {
    override fun shouldBeHandledByMainTab(): Boolean = true
}
