/*
 * Runs when the profile photo camera closes, whatever the return intent holds. It refreshes the
 * avatar and the add/delete button, labels that button with isAddProfilePhoto false, and turns the
 * footer's skip back into next.
 */
package onboarding.actions

import android.content.Intent
import com.syrino.android.app.callbacks.OnDialogDismissListener
import com.syrino.android.features.onboarding.external.screens.user.profile.ExternalProfilePhotoFragmentModel

class ProfilePhotoDismissListener(val profileModel: ExternalProfilePhotoFragmentModel, val action: Int) : OnDialogDismissListener {
    override fun onDismiss(returnIntent: Intent?) {
        // The when has only an else branch, so every action value takes this path.
        when (action) {
            else -> {
                profileModel.refreshAvatar(profileModel.avatarModel, profileModel.addDeleteProfilePhotoButtonModel)
                profileModel.updateAddDeleteProfilePhotoButtonText(profileModel.addDeleteProfilePhotoButtonModel, false)
                profileModel.footerModel?.setNextButtonAsNext()
                profileModel.footerModel?.markDirty()
            }
        }
    }
}
