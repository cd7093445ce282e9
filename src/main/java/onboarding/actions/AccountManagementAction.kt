/*
 * Runs one of several account management responses, picked by the `action` value fixed at
 * construction: 1 starts the account deletion strategy, 0 reports an error, and any other value
 * saves the changes.
 */
package onboarding.actions

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingStrategy
import com.syrino.android.features.onboarding.external.screens.user.profile.ExternalAccountManagementFragmentModel
import com.syrino.android.ui.utils.DialogUtil
import java.io.Serializable

// `action` selects which of the bundled account management handlers runs.
class AccountManagementAction(val accountModel: ExternalAccountManagementFragmentModel, val action: Int) : MNConsumer<Any>, Serializable {
    override fun acceptThrows(t: Any) {
        when (action) {
            1 -> accountModel.beginStrategy(ExternalOnboardingStrategy.DELETE_ACCOUNT)
            0 -> {
                // The argument must be a CommandError on this path, or the cast throws a
                // ClassCastException.
                val errorMessage = t as CommandError
                // The save button's busy state is cleared before the error dialog appears.
                accountModel.saveButtonModel.markBusy(false)
                DialogUtil.showError(errorMessage)
            }
            else -> accountModel.saveChanges()
        }
    }
}
