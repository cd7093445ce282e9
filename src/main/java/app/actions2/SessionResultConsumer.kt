/*
 * Turns the results of session and configuration steps into either the done action or the result
 * callback, selected by mode. Both are invoked through MNCallback.safeInvoke.
 */
package app.actions2

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppConfigResult
import com.syrino.android.app.managers.AppSessionResult
import com.syrino.android.contexts.services.RegistrationIntentService
import com.syrino.android.data.json.ListData
import java.io.Serializable
import timber.log.Timber

class SessionResultConsumer(val mode: Int, val onDone: MNAction, val onResult: MNConsumer<Any?>) : MNConsumer<Any?>, Serializable {
    override fun acceptThrows(value: Any?) {
        val resultCallback = onResult
        val doneAction = onDone
        when (mode) {
            0 -> {
                val outOfTargetIDs = (value as ListData<Any?>)
                // Mode 0 receives the mentioned member ids that fall outside the target space. An
                // empty list means there is nothing to report, so the done action runs. Otherwise
                // a copy of the ids is passed on.
                if (outOfTargetIDs.isEmpty()) {
                    Timber.d("Member ID(s) mentioned are within the target space. Skipping...")
                    MNCallback.safeInvoke(doneAction)
                } else {
                    Timber.d("Found ${outOfTargetIDs.size()} member ID(s) that are not in target space!")
                    MNCallback.safeInvoke(resultCallback, ArrayList(outOfTargetIDs.items))
                }
            }
            1 -> {
                val sessionResult = (value as AppSessionResult)
                // Modes 1 and 2 follow the same pattern: success runs the done action, and failure
                // passes the original error to the result callback.
                if (sessionResult.isSuccess) {
                    MNCallback.safeInvoke(doneAction)
                } else {
                    MNCallback.safeInvoke(resultCallback, sessionResult.originalError)
                }
            }
            2 -> {
                val configResult = (value as AppConfigResult)
                if (configResult.isSuccess) {
                    MNCallback.safeInvoke(doneAction)
                } else {
                    MNCallback.safeInvoke(resultCallback, configResult.originalError)
                }
            }
            else -> {
                // Any other mode takes the install token string and leaves the choice of callback
                // to RegistrationIntentService.updateFCMInstallation.
                val installToken = (value as String)
                RegistrationIntentService.updateFCMInstallation(installToken, doneAction, resultCallback)
            }
        }
    }
}
