package app.settings

import com.syrino.android.features.settings.viewmodels.MFASettingsFragmentModel

/**
 * Kind 1: the cancel button of the MFA reset dialog. The dialog closes itself on the tap and its
 * dismiss handler clears the model's showing flag, so nothing is reset here.
 */
class CustomItemCheckboxContent(val model: MFASettingsFragmentModel, val kind: Int) : () -> Unit {
    override fun invoke() {
    }
}
