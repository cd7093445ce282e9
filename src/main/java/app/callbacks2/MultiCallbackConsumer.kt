/*
 * Holds only an integer case, so each instance is one fixed callback and serialises as just that
 * number. acceptThrows casts the incoming value to the type that case expects, then runs that
 * case's side effect, if it has one. The side effects include logging errors to the server or
 * Timber, showing dialogs, publishing a live space to the current network and moving the external
 * onboarding navigator on. Many cases only cast, and for them the cast is the whole effect.
 */
package app.callbacks2

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.models.spaces.api.LiveSpace
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.json.UserData
import com.syrino.android.features.live.data.ChimeMeetingData
import com.syrino.android.features.media.attachments.MediaAttachmentModel
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingStrategy
import com.syrino.android.features.onboarding.external.component.ExternalSignedInAsModel
import com.syrino.android.presenters.utils.Log
import com.syrino.android.ui.components.CheckBoxModel
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.ui.utils.DialogUtil
import java.io.Serializable
import runnables.MultiCaseRunnable
import timber.log.Timber

// Runs one of several callbacks, picked by caseId.
class MultiCallbackConsumer<T>(val caseId: Int) : MNConsumer<T>, Serializable
{

    // Throwable is declared so that a failed cast, or an exception from a called helper, reaches
    // whoever called acceptThrows unchanged.
    @Throws(Throwable::class)
    override fun acceptThrows(t: T)
    {
        when (caseId)
        {
            0 -> {
                val error = t as CommandError
                // Only the error's status goes into the server log, not the whole error object.
                Log.toServer(Log.Label.UNEXPECTED_LIVESTREAM_LOG_RESPONSE, "Error code: ${error.status}")
            }
            // Cast-only cases keep no value: a value of the expected type is silently dropped,
            // while a value of another type, or null, throws out of acceptThrows.
            1 -> t as Boolean
            2 -> t as CommandError
            3 -> t as CommandError
            4 -> t as CommandError
            5 -> t as CommandError
            6 -> t as CommandError
            7 -> t as Double
            8 -> t as Double
            9 -> t as Boolean
            10 -> t as MediaAttachmentModel
            11 -> {
                val error = t as CommandError
                // The error is passed on as is, together with a true flag.
                DialogUtil.showBoostContextualError(error, true)
            }
            12 -> {
                val space = t as LiveSpace
                // The space is added to the current network's online list before the change is
                // signalled, so listeners that react to the notification already find it there.
                Network.current().onlineLiveSpaces.dynamicAdd(space)
                space.notifyPropertyChanged(2)
            }
            13 -> {
                val error = t as CommandError
                // The error is only logged locally, unlike case 0, which sends its status to the
                // server.
                Timber.e(error)
            }
            14 -> {
                t as UserData
                // The loading dialog is closed before the onboarding navigator switches to the
                // completion strategy.
                LoadingDialog.close()
                Timber.d("... direct join successful!")
                ExternalOnboarding.navigator.beginStrategy(ExternalOnboardingStrategy.COMPLETION)
            }
            15 -> {
                t as ExternalSignedInAsModel
                ExternalOnboarding.navigator.beginStrategy(ExternalOnboardingStrategy.ACCOUNT_MANAGEMENT)
            }
            16 -> {
                val throwable = t as Throwable
                Timber.e(throwable)
                // After logging, the throwable is handed to a MultiCaseRunnable with case 18,
                // which runs on the UI thread.
                AppUtil.runOnUiThread(MultiCaseRunnable(throwable, 18))
            }
            17 -> {
                val space = t as OwnableSpace
                val eventFeature = space.eventFeature
                // New events are marked first, and only then does the feature check for live ones.
                eventFeature.markNewEvents()
                eventFeature.checkForLiveEvents()
            }
            18 -> t as CommandError
            19 -> t as CommandError
            20 -> t as CommandError
            21 -> t as CommandError
            22 -> t as CommandError
            23 -> t as CommandError
            24 -> t as ChimeMeetingData
            25 -> t as ChimeMeetingData
            26 -> t as CommandError
            27 -> t as CommandError
            28 -> {
                t as CheckBoxModel
                // Shows an info dialog taken from a fixed string resource; the checkbox value
                // itself is not used.
                DialogUtil.showInfo(2131887466)
            }
            else -> t as CommandError
        }
    }
}
