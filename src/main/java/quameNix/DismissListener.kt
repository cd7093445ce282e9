/*
 * Handles a dialog dismissal in one of several ways chosen by kind. primary and secondary are
 * typed Any and cast inside each branch, so a caller must pass the types that kind expects, or a
 * ClassCastException is thrown on dismiss. The branches cover terms-of-service acceptance, ending
 * an expired session, handing video playback state back to a MediaActivity, and refreshing profile
 * photo UI. Any kind above 4 forwards a boolean to an ItemStateChecker.
 */
package quameNix

import android.content.Intent
import app.bindings.ItemStateChecker
import app.callbacks.dispatch2.ActionConsumer
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.OnDialogDismissListener
import com.syrino.android.app.component.button.ButtonModel
import com.syrino.android.app.managers.AppSession
import com.syrino.android.contexts.MBApplication
import com.syrino.android.contexts.MediaActivity
import com.syrino.android.extensions.isNotBlankOrNull
import com.syrino.android.features.content.shared.StackedAvatarModel
import com.syrino.android.features.media.video.screens.VideoDialog
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.features.onboarding.external.screens.user.profile.ExternalAccountManagementFragmentModel
import com.syrino.android.features.onboarding.external.screens.user.profile.ExternalProfilePhotoFragmentModel
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.ui.fragments.MBFragment
import kotlin.jvm.internal.Ref
import timber.log.Timber

// kind selects which dismiss handling this instance performs
class DismissListener(
    val secondary: Any,
    val primary: Any,
    val kind: Int,
) : OnDialogDismissListener {
    /**
     * The arguments are reordered into the primary constructor's (secondary, primary, kind) order
     * and kind is fixed to 1, matching the casts in branch 1.
     */
    constructor(primary: SubscriptionHandler, secondary: MNAction) : this(secondary, primary, 1)

    override fun onDismiss(intent: Intent?) {
        when (kind) {
            0 -> {
                // A null intent or a missing extra counts as not accepted and runs secondary; only
                // an explicit true runs primary.
                if (intent?.getBooleanExtra("Key::accepted_tos", false) != true) {
                    Timber.e("Terms of Service has not been accepted")
                    (this.secondary as MNAction).run()
                } else (this.primary as MNAction).run()
            }

            1 -> {
                MBApplication.mainActivity.closeDrawer(true)
                Timber.d("Cleaning up expired session...")
                // The secondary action is wrapped in ActionConsumer with code 28 and handed to
                // terminateSession as its completion, with false as the second argument.
                AppSession.terminateSession(this.primary as SubscriptionHandler, false, ActionConsumer(28, this.secondary as MNAction))
            }

            2 -> {
                // The video source is cued to the dialog's playhead only when the dialog has a
                // status; a null videoSource skips the cue.
                if ((this.secondary as VideoDialog).hasVideoStatus()) {
                    (this.primary as MediaActivity).videoSource?.setCueTo((this.secondary as VideoDialog).videoStatus.playhead)
                }
                // status stays null when the dialog has no video status, which forces the
                // activity-result path below.
                val status = if ((this.secondary as VideoDialog).hasVideoStatus()) (this.secondary as VideoDialog).videoStatus else null
                val id = (this.primary as MediaActivity).resultKey
                // With a non-blank resultKey and a status, the result is posted through
                // MBFragment.postOrUpdateResult under that key; otherwise it is set as the
                // activity result with code -1 and the possibly null status as the extra.
                if (id == null || !id.isNotBlankOrNull() || status == null) {
                    (this.primary as MediaActivity).setResult(-1, Intent().putExtra("result_status", status))
                } else MBFragment.postOrUpdateResult(id, status)
                // Back is pressed only while the app is in the foreground and the activity is not
                // already finishing or closing.
                if (MBApplication.isForeground() && !(this.primary as MediaActivity).isFinishing && !(this.primary as MediaActivity).isClosing) {
                    (this.primary as MediaActivity).onBackPressed()
                }
            }

            // Kind 3 reloads the avatar, updates the add/delete photo button text with false as
            // the second argument, then marks that button dirty.
            3 -> {
                (this.secondary as ExternalAccountManagementFragmentModel).loadAvatar()
                (this.secondary as ExternalAccountManagementFragmentModel).updateAddDeleteProfilePhotoButtonText(
                    this.primary as ButtonModel, false
                )
                (this.primary as ButtonModel).markDirty()
            }

            // The avatar is refreshed together with the model's add/delete photo button.
            4 -> {
                (this.secondary as ExternalProfilePhotoFragmentModel).refreshAvatar(
                    this.primary as StackedAvatarModel,
                    (this.secondary as ExternalProfilePhotoFragmentModel).addDeleteProfilePhotoButtonModel
                )
                // The footer shows its next button as next when an avatar is present for the
                // current strategy type, else as skip; a null footer skips these calls.
                if (ExternalOnboarding.isUserAvatarPresent((this.secondary as ExternalProfilePhotoFragmentModel).strategy.currentStrategyType)) {
                    (this.secondary as ExternalProfilePhotoFragmentModel).footerModel?.setNextButtonAsNext()
                } else {
                    (this.secondary as ExternalProfilePhotoFragmentModel).footerModel?.setNextButtonAsSkip()
                }
                (this.secondary as ExternalProfilePhotoFragmentModel).footerModel?.markDirty()
            }

            else -> {
                // The BooleanRef's value is read when the dialog is dismissed, so changes made to
                // it after construction are seen.
                val primaryRef = (this.primary as Ref.BooleanRef).element
                (this.secondary as ItemStateChecker).accept(primaryRef)
            }
        }
    }
}
