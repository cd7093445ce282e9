package com.syrino.android.features.settings.fragments

import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.data.models.User
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.ui.utils.DialogUtil

/**
 * Confirms the change of the account's email to the address typed on the account settings page,
 * and saves it on the server. The server checks the address; on an error the dialog shows why,
 * and the change is dropped.
 */
class AccountEmailAdvancedFragment : BaseSettingsFragment<AccountEmailAdvancedFragment>() {
    companion object {
        const val TAG = "AccountEmailAdvancedFragment"
        private const val ARGUMENT_EMAIL = "email"

        @JvmStatic
        fun create(email: String) = AccountEmailAdvancedFragment().apply {
            arguments = (arguments ?: android.os.Bundle()).apply { putString(ARGUMENT_EMAIL, email) }
        }
    }

    private val email: String by lazy { getArgumentSafe(ARGUMENT_EMAIL, "") }

    override fun onSetupComponents() {
        super.onSetupComponents()

        setTitle(R.string.change_email_label)
        addLabeledText(resolveString(R.string.change_email_label), email)
        addSimpleSolidButton(R.string.save, MNConsumer { saveEmail() })
    }

    private fun saveEmail() {
        val user = User.current()
        user.setEmail(email)
        LoadingDialog.showDark()
        user.commitChanges(
            this,
            MNAction {
                LoadingDialog.close()
                FragmentNavigator.handleBackPressed()
            },
            MNConsumer { error ->
                LoadingDialog.close()
                // The refused address is dropped, so that the next save doesn't send it again.
                user.clearChanges()
                DialogUtil.showError(error)
            }
        )
    }
}
