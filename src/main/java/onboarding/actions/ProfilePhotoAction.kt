/*
 * Runs one of several profile photo responses, picked by the `action` value: 0 moves the strategy
 * forward, 1 shows the loading dots, 2 starts the account management strategy, and any other value
 * toggles the photo. On that toggle path, an existing avatar is removed and the screen is reset to
 * the add state. With no avatar, the camera opens, and ProfilePhotoDismissListener restores the
 * delete state when it closes.
 */
package onboarding.actions

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.callbacks.MNDebouncer
import com.syrino.android.app.component.button.ButtonModel
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingStrategy
import com.syrino.android.features.onboarding.external.screens.user.profile.ExternalProfilePhotoFragmentModel
import java.io.Serializable

// `action` selects which of the bundled profile photo handlers runs.
class ProfilePhotoAction(val profileModel: ExternalProfilePhotoFragmentModel, val action: Int) : MNConsumer<Any>, Serializable {
    override fun acceptThrows(t: Any) {
        when (action) {
            0 -> profileModel.strategy.goForward()
            // The cast makes a ButtonModel argument a precondition even though the button is not
            // used here.
            1 -> (t as ButtonModel).let {
                // A new MNDebouncer is created on each call and its wrapped action is run at once.
                MNDebouncer().debouncedAction { profileModel.showLoadingDots(true) }.run()
            }
            2 -> profileModel.beginStrategy(ExternalOnboardingStrategy.ACCOUNT_MANAGEMENT)
            else -> (t as ButtonModel).let {
                if (ExternalOnboarding.userCredentials.hasAvatarBitmap()) {
                    ExternalOnboarding.userCredentials.setAvatarBitmap(null)
                    // Writes to a field shared through the class rather than this instance, so
                    // every profile photo model sees the new placeholder.
                    ExternalProfilePhotoFragmentModel.placeholderAvatar = profileModel.avatarModel
                    // isAddProfilePhoto true relabels the button for adding, and the footer's next
                    // button becomes a skip.
                    profileModel.updateAddDeleteProfilePhotoButtonText(profileModel.addDeleteProfilePhotoButtonModel, isAddProfilePhoto = true)
                    profileModel.footerModel?.setNextButtonAsSkip()
                    profileModel.footerModel?.markDirty()
                    it.markDirty()
                } else {
                    profileModel.launchProfilePhotoCamera(
                            hasExistingUser = false,
                            dismissListener = ProfilePhotoDismissListener(profileModel, 0))
                }

                // This runs after both branches, so the button is marked dirty whether the photo
                // was removed or the camera was opened.
                it.markDirty()
            }
        }
    }
}
