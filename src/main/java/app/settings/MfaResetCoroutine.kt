/*
 * Asks NetworkPresenter to delete the MFA authenticator. The call receives the navigator's
 * subscription handler, a RegularItemCheckboxContent built from the model and dialog scope with
 * mode 0, and a ButtonClickHandler with code 25.
 */
package app.settings

import app.settings.plan.ButtonClickHandler
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.features.settings.viewmodels.MFASettingsFragmentModel
import com.syrino.android.ui.dialogs.compose.SmallDialogScope

class MfaResetCoroutine(private val model: MFASettingsFragmentModel, private val scope: SmallDialogScope) {
    fun run() {
        NetworkPresenter.deleteMFAAuthenticator(
                FragmentNavigator.getSubscriptionHandler(),
                RegularItemCheckboxContent(model, scope, 0),
                ButtonClickHandler(25))
    }
}
