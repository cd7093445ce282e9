package photo

import android.content.Intent
import com.syrino.android.app.callbacks.OnDialogDismissListener
import com.syrino.android.features.onboarding.external.screens.user.profile.ExternalProfilePhotoFragmentModel
import java.io.Serializable

/**
 * The photo source picker of the onboarding profile-photo screen closed: the add/delete button
 * shows the label for a user who now may have a photo, and the avatar and button are redrawn
 * (as the account screen does after the same picker).
 */
class ProfilePhotoCallback(
    val model: ExternalProfilePhotoFragmentModel,
    val kind: Int
) : OnDialogDismissListener, Serializable {
    override fun onDismiss(data: Intent?) {
        model.updateAddDeleteProfilePhotoButtonText(model.addDeleteProfilePhotoButtonModel, false)
        model.addDeleteProfilePhotoButtonModel.markDirty()
        model.avatarModel.markDirty()
    }
}
