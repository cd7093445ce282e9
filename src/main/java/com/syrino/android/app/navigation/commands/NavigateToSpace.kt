package com.syrino.android.app.navigation.commands

import com.syrino.android.ui.dialogs.FullScreenContainerDialog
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
    onError: MNConsumer<CommandError>? = null,
    dismissDialogs: Boolean = false,
) : NavigationCommand(onSuccess, onError, showSpinner, true), SolmeBexNavigationCommand {
    init {
        // The space opens in the main screen, so a full-screen dialog over it is closed first.
        if (dismissDialogs) FullScreenContainerDialog.dismissIfShowing()
    }

    // Routed to the main tab for handling.
    override fun shouldBeHandledByMainTab(): Boolean = true
}
