package com.syrino.android.features.onboarding.external.screens

import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.data.models.ActionWithTitle
import com.syrino.android.data.models.User
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.ui.dialogs.SmallDialogBuilder

/**
 * The choices behind the "signed in as" row of plan selection: switch to another account (sign
 * out; onboarding then starts over) or add a network of one's own.
 */
class ExternalSignedInAsFragment {
    companion object {
        fun showWithSwitchAccountAddNetworkAddCredit() {
            SmallDialogBuilder()
                .withTitle(MNString.fromStringRes(R.string.plan_access_confirmation_dialog_signed_in_as_email, User.current().email))
                .withGutters(
                    ActionWithTitle(R.string.sign_out, MNAction { ExternalOnboarding.signOut(FragmentNavigator.subscriptionHandler) }),
                    ActionWithTitle(R.string.external_add_a_network_button_label, MNAction { ExternalOnboarding.navigator.beginNetworkCreate() }),
                    ActionWithTitle(R.string.cancel),
                )
                .show()
        }
    }
}
