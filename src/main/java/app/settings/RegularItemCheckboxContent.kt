package app.settings

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.features.settings.viewmodels.MFASettingsFragmentModel
import com.syrino.android.ui.dialogs.compose.SmallDialogScope
import java.io.Serializable

/**
 * Kind 0: the authenticator was deleted, so the reset button stops loading and the confirmation
 * dialog closes.
 */
class RegularItemCheckboxContent(
    val model: MFASettingsFragmentModel,
    val scope: SmallDialogScope,
    val kind: Int
) : MNConsumer<Any?>, Serializable {
    override fun acceptThrows(t: Any?) {
        model.isMFAResetConfirmationButtonLoading = false
        scope.dismiss()
    }
}
