package com.syrino.android.app.navigation.commands

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.features.flexspaces.data.OwnableSpaceFeature

/**
 * JvmOverloads exposes the defaulted parameters to Java callers as overloads, in declaration
 * order.
 */
class NavigateToSpace @JvmOverloads constructor(
    val spaceId: Long,
    val referralToken: String? = null,
    val inviteToken: String? = null,
    val selectedFeature: OwnableSpaceFeature? = null,
    val spacePageCommentId: Long? = null,
    val eventPageCommentId: Long? = null,
    showSpinner: Boolean = false,
    onSuccess: MNAction = MNAction {},
    onError: MNConsumer<CommandError>? = null
) : NavigationCommand(onSuccess, onError, showSpinner, true), SolmeBexNavigationCommand {
    // Routed to the main tab for handling.
    override fun shouldBeHandledByMainTab(): Boolean = true
}
