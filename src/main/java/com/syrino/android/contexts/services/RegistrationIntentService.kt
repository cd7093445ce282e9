/*
 * Registers this device's Firebase messaging token with the backend through
 * AppConfig.updateDeviceToken. The service, when started, or the static updateFCMInstallation
 * first asks FirebaseMessaging for the current token asynchronously. The token overload then sends
 * it, and a companion flag drops calls that arrive while an update is still pending. The companion
 * also switches the user's push delivery setting off when a token is blank or a registration
 * started from a link fails.
 */
package com.syrino.android.contexts.services

import android.app.IntentService
import android.content.Intent
import com.google.firebase.messaging.FirebaseMessaging
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppConfig
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.models.User
import com.syrino.android.extensions.redact
import timber.log.Timber

class RegistrationIntentService : IntentService("RegistrationIntentService") {

    @Deprecated("Deprecated in Java")
    override fun onHandleIntent(intent: Intent?) {
        // Only a failure to get the token is logged; the result of the backend update is ignored.
        getFirebaseToken(
            {
                updateFCMInstallation(
                    token = it,
                    onNext = {},
                    onError = {}
                )
            },
            {
                Timber.e(it)
            }
        )
    }

    companion object {

        val TOPICS = arrayOf("global")

        // Guards against overlapping device token updates
        private var tokenUpdateInProgress = false

        /** Set while a push registration started from a link runs, so a second one waits. */
        @JvmStatic
        var isRegistering: Boolean = false

        /**
         * The push registration started for [url] failed: push cannot be delivered, so the user's
         * push delivery setting is switched off (as for a missing token).
         */
        @JvmStatic
        fun handleRegistrationFailure(url: String?) {
            Timber.w("Push registration failed (%s)", url.orEmpty())
            User.current().setNotificationDeliverySetting("push", false)
        }

        /**
         * Failures reach onError in two ways: asynchronously from the Task, or synchronously when
         * getting the instance or token throws NullPointerException.
         */
        private fun getFirebaseToken(
            onNextToken: MNConsumer<String>,
            onError: MNConsumer<Exception>
        ) {
            try {
                FirebaseMessaging.getInstance().token
                    .addOnSuccessListener {
                        onNextToken.accept(it)
                    }
                    .addOnFailureListener {
                        onError.accept(it)
                    }
            } catch (exception: NullPointerException) {
                onError.accept(exception)
            }
        }

        /**
         * A blank token, including a whitespace-only one, turns push delivery off, and a non-blank
         * token leaves the setting unchanged. The token is redacted before logging.
         */
        fun validateNotificationSettings(fcmToken: String) {
            Timber.d("Validate Notification Settings From Token: '${fcmToken.redact()}'")
            if (fcmToken.isBlank()) {
                User.current().setNotificationDeliverySetting("push", false)
            }
        }

        @JvmStatic
        fun updateFCMInstallation(
            onNext: MNAction,
            onError: MNConsumer<CommandError>
        ) {
            getFirebaseToken(
                {
                    updateFCMInstallation(it, onNext, onError)
                },
                {
                    // A Firebase exception is wrapped as a generic client error that carries its
                    // message, if it has one.
                    onError.accept(CommandError.genericClientError(it.message.orEmpty()))
                }
            )
        }

        fun updateFCMInstallation(
            token: String,
            onNext: MNAction,
            onError: MNConsumer<CommandError>
        ) {
            // A call made while an update is pending returns without calling onNext or onError, so
            // callers cannot count on either callback firing. Both callbacks reset the flag before
            // notifying, so a caller can start the next update from inside them.
            if (!tokenUpdateInProgress) {
                tokenUpdateInProgress = true
                AppConfig.updateDeviceToken(
                    token,
                    {
                        tokenUpdateInProgress = false
                        onNext.run()
                    },
                    { error ->
                        tokenUpdateInProgress = false
                        onError.accept(error)
                    }
                )
            }
        }
    }
}
