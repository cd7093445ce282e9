/*
 * Serializable single-argument callback whose caseId picks a fixed reaction to a result, error or
 * token. Error cases show the CommandError in a dialog or toast, some also closing the loading
 * dialog, or log it. Boolean cases open the camera screen or refresh the tracked last location
 * when the value is true. Case 21 logs a redacted FCM token, registers it with callbacks that
 * include another dispatcher, and subscribes to each topic in RegistrationIntentService.TOPICS.
 * Ids without a case show the error in a dialog.
 */
package app.live

import actions2.ActionDispatcher
import app.settings.plan.ActionRunner
import com.google.android.gms.common.api.GoogleApiClient
import com.google.android.gms.location.LocationServices
import com.google.firebase.messaging.FirebaseMessaging
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.utils.LocationTracker
import com.syrino.android.contexts.MBApplication
import com.syrino.android.contexts.services.RegistrationIntentService
import com.syrino.android.extensions.redact
import com.syrino.android.features.camera.screens.CameraFragment
import com.syrino.android.features.live.data.ChimeMeetingData
import com.syrino.android.models.utils.ToastUtil
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.ui.utils.DialogUtil
import java.io.Serializable
import timber.log.Timber

/**
 * Consumer whose behaviour is selected by [caseId].
 * Several cases do nothing beyond checking the type of their argument.
 */
class CallbackDispatcher(val caseId: Int) : MNConsumer<Any?>, Serializable {

    /**
     * Each cast throws if the argument is null or of another type, except in case 20, whose
     * nullable cast lets null through.
     */
    override fun acceptThrows(t: Any?) {
        when(caseId) {
            0 -> {
                t as ChimeMeetingData
            }
            1 -> {
                t as ChimeMeetingData
            }
            2 -> {
                t as CommandError
            }
            3 -> {
                t as ChimeMeetingData
            }
            4 -> {
                t as CommandError
            }
            5 -> {
                t as Boolean
            }
            6 -> {
                t as ChimeMeetingData
            }
            7 -> {
                t as CommandError
            }
            8 -> {
                val result = t as Boolean
                if (result) {
                    // A false result does nothing. Cases 8 and 9 run the same code.
                    CameraFragment.createForExistingUser(true).show()
                }
            }
            9 -> {
                val result = t as Boolean
                if (result) {
                    CameraFragment.createForExistingUser(true).show()
                }
            }
            10 -> {
                t as Boolean
            }
            11 -> {
                val error = t as CommandError
                DialogUtil.showError(error)
            }
            12 -> {
                val error = t as CommandError
                DialogUtil.showError(error)
            }
            13 -> {
                t as Int
            }
            14 -> {
                val error = t as CommandError
                // The loading dialog closes before the error appears, and ActionDispatcher id 26
                // goes to the dialog with it. Case 15 below shows the error first, then closes.
                LoadingDialog.close()
                DialogUtil.showError(error, ActionDispatcher(26))
            }
            15 -> {
                val error = t as CommandError
                DialogUtil.showError(error)
                LoadingDialog.close()
            }
            16 -> {
                val granted = t as Boolean
                if (granted) {
                    // If the activity has no Google API client, lastLocation keeps its previous
                    // value. Cases 16 and 17 run the same code.
                    val googleApiClient: GoogleApiClient? = MBApplication.mainActivity.googleApiClient
                    if (googleApiClient != null) {
                        LocationTracker.lastLocation = LocationServices.FusedLocationApi.getLastLocation(googleApiClient)
                    }
                }
            }
            17 -> {
                val granted = t as Boolean
                if (granted) {
                    val googleApiClient: GoogleApiClient? = MBApplication.mainActivity.googleApiClient
                    if (googleApiClient != null) {
                        LocationTracker.lastLocation = LocationServices.FusedLocationApi.getLastLocation(googleApiClient)
                    }
                }
            }
            18 -> {
                t as Boolean
            }
            19 -> {
                t as CommandError
            }
            20 -> {
                t as CommandError?
            }
            21 -> {
                val token = t as String
                // The token is redacted before logging, so the raw value stays out of the debug
                // log.
                Timber.d("FCM Registration Token: ${token.redact()}")
                // A failure reaches this class as case 23, which only checks that it is a
                // CommandError.
                RegistrationIntentService.updateFCMInstallation(token, ActionRunner(7), CallbackDispatcher(23))
                // Topic subscription does not wait for the installation update, and the tasks
                // returned by subscribeToTopic are not observed here.
                for (topic in RegistrationIntentService.TOPICS) {
                    FirebaseMessaging.getInstance().subscribeToTopic(topic)
                }
            }
            22 -> {
                val e = t as Exception
                // Only the exception message is logged, at debug level, with no stack trace.
                Timber.d("Failed to complete token refresh: ${e.message}")
            }
            23 -> {
                t as CommandError
            }
            24 -> {
                val error = t as CommandError
                // The error is logged at error level, and nothing is shown to the user.
                Timber.e(error)
            }
            25 -> {
                val error = t as CommandError
                LoadingDialog.close()
                // This is the toast variant of the error display; the loading dialog is closed
                // first.
                ToastUtil.showError(error)
            }
            26 -> {
                val error = t as CommandError
                DialogUtil.showError(error)
            }
            27 -> {
                t as CommandError
            }
            else -> {
                // Unknown ids, negative ones included, get the same dialog as cases 11, 12 and 26,
                // so their argument must be a non-null CommandError.
                val error = t as CommandError
                DialogUtil.showError(error)
            }
        }
    }
}
