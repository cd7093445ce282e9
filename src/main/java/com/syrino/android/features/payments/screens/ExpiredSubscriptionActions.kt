package com.syrino.android.features.payments.screens

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.managers.App
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.features.payments.PaymentController
import com.syrino.android.ui.components.LegacyButtonComponent
import com.syrino.android.ui.dialogs.FullScreenContainerDialog

/**
 * The three ways out of the "space access expired" popup, which cannot be dismissed otherwise:
 * choose a subscription again (the purchases screen; what is paid is decided by the server),
 * leave the space, or sign in as someone else.
 */
object ExpiredSubscriptionActions {

    fun selectSubscription(popup: ExpiredSubscriptionPopup, button: LegacyButtonComponent) {
        button.model.markBusy()
        closePopup(popup)
        PaymentController.launchPurchases(MNAction { button.model.markIdle() })
    }

    fun cancel(popup: ExpiredSubscriptionPopup, button: LegacyButtonComponent) {
        button.model.markIdle()
        closePopup(popup)
    }

    fun switchUsers() {
        FullScreenContainerDialog.forceDismissIfShowing()
        App.signOut(FragmentNavigator.subscriptionHandler)
    }

    private fun closePopup(popup: ExpiredSubscriptionPopup) {
        FullScreenContainerDialog.getInstance()?.enableDismiss(true)
        if (FullScreenContainerDialog.isCurrentFragment(popup)) {
            FullScreenContainerDialog.forceDismissIfShowing()
        } else {
            FragmentNavigator.handleDefaultBack()
        }
    }
}
