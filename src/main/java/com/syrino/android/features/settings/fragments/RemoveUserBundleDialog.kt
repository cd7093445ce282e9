/*
 * Builds a two-button small dialog where only the first button has an action. That action cancels
 * the bundle on the server, reloads the current user and then goes back, with a loading dialog
 * covering the whole chain.
 */
package com.syrino.android.features.settings.fragments

import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.json.finance.PurchasedBundleData
import com.syrino.android.data.models.ActionWithTitle
import com.syrino.android.data.models.User
import com.syrino.android.ui.dialogs.LegacySmallDialog
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.ui.dialogs.SmallDialogBuilder
import com.syrino.android.ui.utils.DialogUtil

/**
 * The confirmation before a purchased bundle (subscription) is cancelled. Confirming asks the
 * server to cancel it, then reloads the user so the purchases show the new state, and leaves the
 * cancel page.
 */
object RemoveUserBundleDialog {
    @JvmStatic
    fun create(bundle: PurchasedBundleData): LegacySmallDialog =
        SmallDialogBuilder()
            .withTitle(R.string.cancel_subscription_fragment_title)
            .withSubtitle(bundle.name)
            .withGutters(
                ActionWithTitle(R.string.cancel_subscriptions, MNAction { cancelBundle(bundle) }),
                ActionWithTitle(R.string.cancel)
            )
            .build()

    private fun cancelBundle(bundle: PurchasedBundleData) {
        LoadingDialog.showDark()
        NetworkPresenter.cancelBundle(
            null,
            bundle.id,
            MNAction {
                // Runs only after the cancel succeeded. If this reload fails, the cancel has still
                // happened on the server, but the error is shown and the page stays open.
                User.current().refresh(null, true, MNAction {
                    LoadingDialog.close()
                    FragmentNavigator.handleBackPressed()
                }, MNConsumer { error ->
                    LoadingDialog.close()
                    DialogUtil.showError(error)
                })
            },
            MNConsumer { error ->
                LoadingDialog.close()
                // The cancel itself failed. The loading dialog is closed on this path too, so each
                // of the three exits closes it once.
                DialogUtil.showError(error)
            }
        )
    }
}
