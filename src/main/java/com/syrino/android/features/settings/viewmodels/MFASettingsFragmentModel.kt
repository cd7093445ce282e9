/*
 * Holds Compose state for the MFA reset confirmation, a dialog-visibility flag and a
 * button-loading flag, and opens the confirmation dialog with this model handed to its content.
 */
package com.syrino.android.features.settings.viewmodels

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import app.settings.create
import com.syrino.android.ui.dialogs.compose.SmallDialog
import com.syrino.android.ui.fragments.compose.BaseComposeFragmentModel

class MFASettingsFragmentModel : BaseComposeFragmentModel<MFASettingsFragmentModel>() {

    var isMFAResetConfirmationDialogShowing by mutableStateOf(false)
        private set
    var isMFAResetConfirmationButtonLoading by mutableStateOf(false)

    fun onResetMFA() {
        // Repeated calls while the dialog is open do nothing; the setter is private, so only the
        // dialog's dismiss callback clears the flag.
        if (isMFAResetConfirmationDialogShowing) return
        isMFAResetConfirmationDialogShowing = true
        SmallDialog(
            onDismiss = { isMFAResetConfirmationDialogShowing = false },
            content = { create(this@MFASettingsFragmentModel, this) }
        ).show()
    }
}
