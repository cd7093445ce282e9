package com.syrino.android.ui.utils

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.navigation.commands.NavigateToSpace
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.models.User
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.utils.sendNavigationCommand

/**
 * Actions shared by cards and buttons.
 */
object ActionUtil
{
    /**
     * Opens the space when the member already belongs to it; otherwise joins it first (with a
     * loading overlay when showJoiningNetworkSpaceDialog is set) and opens it once joined. A
     * failed join shows the error. The returned action runs on the given subscription handler.
     */
    @JvmStatic
    @JvmOverloads
    fun joinOrNavigateToSpace(
        id: Long,
        showJoiningNetworkSpaceDialog: Boolean = false,
        checkForPrompt: Boolean = false,
    ): (SubscriptionHandler) -> Unit = { handler ->
        if (User.current().isSolmeBexMember(id))
        {
            sendNavigationCommand(NavigateToSpace(id))
        }
        else
        {
            if (showJoiningNetworkSpaceDialog) LoadingDialog.showDark()
            NetworkPresenter.joinSolmeBex(
                handler,
                id,
                MNConsumer {
                    LoadingDialog.close()
                    sendNavigationCommand(NavigateToSpace(id))
                },
                MNConsumer { error ->
                    LoadingDialog.close()
                    DialogUtil.showError(error)
                }
            )
        }
    }
}
