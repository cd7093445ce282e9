/*
 * Drives the two stages of app start-up through one callback. Case 0 takes the configuration
 * result: on success it marks the app as booting, starts push-token setup, impression tracking and
 * the session, then either restores the session or reports to the consumer at once. On failure it
 * reports true and chooses a recovery path by error code. Case 1 takes the session-restore result,
 * reports true and finishes the boot.
 */
package app.actions7

import app.bugreport.jira.SessionResultConsumer
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.syrino.android.app.analytics.ImpressionsTracker
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.App
import com.syrino.android.app.managers.AppConfig
import com.syrino.android.app.managers.AppConfigResult
import com.syrino.android.app.managers.AppSession
import com.syrino.android.app.managers.AppSessionResult
import com.syrino.android.contexts.MBApplication
import com.syrino.android.data.constants.AppState
import com.syrino.android.presenters.utils.SubscriptionHandler
import java.io.Serializable
import timber.log.Timber

// caseIndex 0 handles the configuration result, 1 handles the session restore result.
class BootConsumer constructor(
    @JvmField val caseIndex: Int,
    @JvmField val consumer: MNConsumer<Any?>,
    @JvmField val subscriptions: SubscriptionHandler?,
) : MNConsumer<Any?>, Serializable {
    /**
     * Putting the consumer first selects case 1, the session-restore handler. Callers choose the
     * case by argument order alone, so swapping the two arguments changes the behaviour.
     */
    constructor(consumer: MNConsumer<Any?>, subscriptions: SubscriptionHandler?) : this(1, consumer, subscriptions)
    /**
     * Putting subscriptions first selects case 0, the configuration handler.
     */
    constructor(subscriptions: SubscriptionHandler?, consumer: MNConsumer<Any?>) : this(0, consumer, subscriptions)

    /**
     * Each branch casts result unchecked and throws ClassCastException on the wrong type. Any
     * caseIndex other than 0 is handled as the session-restore case.
     */
    override fun acceptThrows(result: Any?) {
        when (caseIndex) {
            0 -> {
                val configResult: AppConfigResult = result as AppConfigResult
                if (configResult.isSuccess) {
                    App.changeState(AppState.BOOT)
                    Timber.d("Initializing FCM Token...")
                    MBApplication.mainActivity.initializeFCM()
                    Timber.d("Initializing Impression Tracker...")
                    ImpressionsTracker.getInstance().resume()
                    Timber.d("Initializing App Session...")
                    // Initialization must come before currentState is read below, because the
                    // branch taken depends on the state it leaves.
                    AppSession.initialize(AppConfig.primaryNetwork)
                    when (AppSession.currentState) {
                        1 -> {
                            Timber.d("Restoring Session...")
                            // For state 1 the consumer is not called here. It is handed on inside
                            // SessionResultConsumer(17, ...) and is reached only when restoration
                            // reports back.
                            AppSession.restore(subscriptions, SessionResultConsumer(17, consumer))
                        }
                        2 -> {
                            Timber.e("Session Refreshed Failed: Application Authorization Rejected!")
                            // The consumer hears true before terminal failure begins, so it is
                            // notified even though the normal boot path ends here.
                            consumer.accept(true)
                            App.beginTerminalFailure()
                        }
                        // State 11 and every state other than 1 and 2 report false and take no
                        // further action.
                        11 -> consumer.accept(false)
                        else -> consumer.accept(false)
                    }
                } else {
                    Timber.e("Boot Sequence Failure. Configuration Error Code: " + configResult.errorCode)
                    // Every configuration failure reports true first. The error code then picks
                    // the recovery: 2 means connection lost, 10 means upgrade required with
                    // AppConfig.bootMessage, and anything else records originalError to
                    // Crashlytics and begins terminal failure.
                    consumer.accept(true)
                    when (configResult.errorCode) {
                        2 -> App.beginConnectionLost()
                        10 -> App.beginUpgradeRequired(AppConfig.bootMessage)
                        else -> {
                            FirebaseCrashlytics.getInstance().recordException(configResult.originalError)
                            App.beginTerminalFailure()
                        }
                    }
                }
            }
            else -> {
                val sessionResult: AppSessionResult = result as AppSessionResult
                Timber.d("Session Restore Complete. Concluding Reboot Sequence...")
                // The consumer is notified through safeInvoke before finishBoot runs.
                // EventConsumer(2) only casts what finishBoot later passes to it to Boolean.
                MNCallback.safeInvoke(consumer, true)
                App.finishBoot(subscriptions, EventConsumer(2))
            }
        }
    }
}
