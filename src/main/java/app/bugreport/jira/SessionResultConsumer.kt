/*
 * Routes one asynchronous result to a wrapped consumer, and the integer kind fixed at construction
 * chooses how. acceptThrows casts arg to the type that kind expects. It then passes the value on,
 * converts it, or acts on shared app state (AppSession, AppConfig, onboarding navigation, dialogs)
 * before reporting a value such as true, false, the error or an AppSessionResult. Many kinds are
 * paired success and failure handlers for one operation, such as 22 and 23 or 26 and 27. Because
 * it implements Serializable, Java serialization of an instance also needs the wrapped consumer to
 * be serializable.
 */
package app.bugreport.jira

import app.actions.MultiCaseAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.App
import com.syrino.android.app.managers.AppConfig
import com.syrino.android.app.managers.AppSession
import com.syrino.android.app.managers.AppSessionResult
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.utils.FirebaseUtils
import com.syrino.android.data.json.AppConfigData
import com.syrino.android.data.json.CommunityCreationData
import com.syrino.android.data.json.UserData
import com.syrino.android.data.json.finance.BundleData
import com.syrino.android.data.models.User
import com.syrino.android.features.debug.bugreporter.data.BugAttachment
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.features.onboarding.external.models.constants.ExternalMembershipProblem
import com.syrino.android.presenters.utils.HackUtil
import com.syrino.android.ui.utils.DialogUtil
import java.io.Serializable
import timber.log.Timber

/**
 * kind picks the branch in acceptThrows and consumer receives the outcome, though some branches
 * hand consumer to AppConfig or MultiCaseAction instead of calling it here.
 */
class SessionResultConsumer(
    val kind: Int,
    val consumer: MNConsumer<Any?>,
) : MNConsumer<Any?>, Serializable {
    /**
     * Every branch begins by casting arg, so a null or wrong-typed arg for the given kind throws
     * from the cast before any side effect runs. Kinds outside 0 to 28, negatives included, fall
     * to the else branch and are treated as a user-sync failure.
     */
    override fun acceptThrows(arg: Any?) {
        when (kind) {
            0 -> {
                // Only the List type is checked by this cast; the element types are not verified.
                val jiraObjList = arg as List<*>
                MNCallback.safeInvoke(consumer, HackUtil.magicCast(jiraObjList))
            }
            // Wraps the string in a text attachment named DB_Logs.txt, so the consumer gets a
            // BugAttachment rather than raw text.
            1 -> consumer.accept(BugAttachment.createTextFile("DB_Logs.txt", arg as String))
            2 -> {
                val error = arg as CommandError
                Timber.w("Could not mark notifications as read: " + error.message)
                MNCallback.safeInvoke(consumer, error)
            }
            3 -> {
                // Kinds 3 through 9 only check the type and forward arg unchanged; for example
                // kind 5 given a CommandError delivers that same error object.
                arg as BundleData
                consumer.accept(arg)
            }
            4 -> {
                arg as CommandError
                consumer.accept(arg)
            }
            5 -> {
                arg as CommandError
                consumer.accept(arg)
            }
            6 -> {
                arg as CommandError
                consumer.accept(arg)
            }
            7 -> {
                arg as CommandError
                consumer.accept(arg)
            }
            8 -> {
                arg as CommandError
                consumer.accept(arg)
            }
            9 -> {
                val error = arg as CommandError
                consumer.accept(error)
            }
            10 -> {
                val error = arg as CommandError
                // The error is shown to the user first, and only then is the consumer told false.
                DialogUtil.showError(error)
                consumer.accept(false)
            }
            11 -> {
                val error = arg as CommandError
                Timber.d("Initial Fetch Failed: " + error.message)
                MNCallback.safeInvoke(consumer, false)
            }
            12 -> {
                val isNetworkMember = arg as Boolean
                // Both outcomes report true to the consumer; they differ only in launching the app
                // core versus cancelling the APP_LAUNCH_TIME monitor.
                if (isNetworkMember) {
                    Timber.d("Membership Validation Passed! Launching Core...")
                    App.launchAppCore(true)
                    consumer.accept(true)
                } else {
                    Timber.d("Membership Validation Failed! Rerouted...")
                    FirebaseUtils.cancelMonitor(FirebaseUtils.MeasureType.APP_LAUNCH_TIME)
                    consumer.accept(true)
                }
            }
            13 -> {
                val result = arg as AppSessionResult
                // On success the consumer is notified first, and after that the intermediate
                // network is reset to the primary network and the relaunch begins.
                if (result.isSuccess) {
                    Timber.d("User Account Removed. Starting Onboarding...")
                    MNCallback.safeInvoke(consumer, true)
                    AppSession.setIntermediateNetwork(AppConfig.primaryNetwork)
                    ExternalOnboarding.navigator.beginRelaunch()
                } else {
                    Timber.w("Could not remove user: " + result.originalError.message)
                    // On failure the consumer is not called here; it is passed inside
                    // MultiCaseAction(23, ...) along with the error dialog.
                    DialogUtil.showError(result.originalError, MultiCaseAction(23, consumer))
                }
            }
            14 -> {
                val status = arg as ExternalMembershipProblem
                // NONE and NEEDS_TO_DIRECT_JOIN_NETWORK both report true, NEEDS_TO_CONFIRM_NAME
                // starts completion without calling the consumer, and every other problem reports
                // false and opens the membership status screen.
                when (status) {
                    ExternalMembershipProblem.NONE -> {
                        Timber.d("User Membership Status is VALID.")
                        consumer.accept(true)
                    }
                    ExternalMembershipProblem.NEEDS_TO_DIRECT_JOIN_NETWORK -> {
                        Timber.d("Direct Join -- No Membership Status problem but not a network member yet.")
                        consumer.accept(true)
                    }
                    ExternalMembershipProblem.NEEDS_TO_CONFIRM_NAME -> {
                        Timber.d("User needs to provide additional information.")
                        ExternalOnboarding.navigator.beginCompletion()
                    }
                    else -> {
                        Timber.d("User Membership Status is NOT VALID.")
                        consumer.accept(false)
                        ExternalOnboarding.navigator.beginMembershipStatus()
                    }
                }
            }
            15 -> {
                val error = arg as CommandError
                Timber.w("Critical error occurred when checking user membership status.")
                // The consumer hears false before the terminal failure starts with the error's
                // string form.
                consumer.accept(false)
                App.beginTerminalFailure(error.toString())
            }
            16 -> {
                val result = arg as AppSessionResult
                if (result.isSuccess) {
                    Timber.d("User Account Signed Out. Starting Onboarding...")
                    MNCallback.safeInvoke(consumer, true)
                    Timber.d("(Single Tenant Build) Setting Primary Network as Intermediate Network...")
                    AppSession.setIntermediateNetwork(AppConfig.primaryNetwork)
                    ExternalOnboarding.navigator.beginRelaunch()
                } else {
                    Timber.w("Could not sign out user: " + result.originalError.message)
                    // As with kind 13, a failure passes the consumer on through MultiCaseAction,
                    // here with kind 24, instead of calling it.
                    DialogUtil.showError(result.originalError, MultiCaseAction(24, consumer))
                }
            }
            17 -> {
                // The result is only type-checked; whatever it holds, the consumer gets false.
                arg as AppSessionResult
                Timber.d("Session Refresh Complete. Ready to Finish Boot...")
                consumer.accept(false)
            }
            18 -> {
                arg as ExternalMembershipProblem
                Timber.d("Network and User Refresh Complete. Diagnosing problem...")
                AppUtil.closeGlobalLoadingDialogs()
                // The decision reads AppSession.membershipStatus, not arg, which is only
                // type-checked, and loading dialogs are closed first either way. The consumer gets
                // true when the membership status screen is opened and false when there is nothing
                // to resolve.
                if (AppSession.membershipStatus.problem == ExternalMembershipProblem.NONE) {
                    Timber.d("problem is NONE; No error to resolve.")
                    MNCallback.safeInvoke(consumer, false)
                } else {
                    ExternalOnboarding.navigator.beginMembershipStatus()
                    MNCallback.safeInvoke(consumer, true)
                }
            }
            19 -> {
                val error = arg as CommandError
                Timber.d("Refresh Failed: " + error.message)
                MNCallback.safeInvoke(consumer, false)
            }
            20 -> {
                val error = arg as CommandError
                Timber.w("Failed to update installation with device token: " + error.message)
                MNCallback.safeInvoke(consumer, error)
            }
            21 -> {
                val error = arg as CommandError
                Timber.e("Failed to request network list email: " + error.message)
                MNCallback.safeInvoke(consumer, error)
            }
            22 -> {
                // Kinds 22 and 24 behave identically, as do 23 and 25; each hands both the
                // consumer and the payload to AppConfig, which then decides what the consumer
                // receives.
                val data = arg as AppConfigData
                AppConfig.handleFetchSuccess(consumer, data)
            }
            23 -> {
                val error = arg as CommandError
                AppConfig.handleFetchFailure(consumer, error)
            }
            24 -> {
                val data = arg as AppConfigData
                AppConfig.handleFetchSuccess(consumer, data)
            }
            25 -> {
                val error = arg as CommandError
                AppConfig.handleFetchFailure(consumer, error)
            }
            26 -> {
                val result = arg as CommunityCreationData
                // The current network and user are saved as previous before they are replaced, so
                // the session keeps a reference to them.
                AppSession.previousNetwork = AppSession.currentNetwork
                AppSession.previousUser = AppSession.currentUser
                AppSession.currentNetwork = Network.from(result.community)
                AppSession.currentUser = User.from(result.user)
                val name = AppSession.currentNetwork.name
                Timber.d(
                    "New Network Created: $name (${AppSession.currentNetwork.id})",
                )
                val email = AppSession.currentUser.email
                Timber.d(
                    "New Network Host: $email (${AppSession.currentUser.id})",
                )
                // Runs after currentNetwork is replaced, so the new token is stored under the
                // newly created network's id.
                AppSession.storeUserToken(AppSession.currentNetwork.id, result.user.newUserToken)
                AppSession.changeState(100)
                // The consumer is told of success only after the session fields, the token and the
                // state change are all in place.
                MNCallback.safeInvoke(consumer, AppSessionResult.success())
            }
            27 -> {
                val error = arg as CommandError
                Timber.w("Failed to create new network: " + error.message)
                // The failure is wrapped as AppSessionResult.generalFailure, the same result type
                // that kind 26 sends on success.
                MNCallback.safeInvoke(consumer, AppSessionResult.generalFailure(error))
            }
            28 -> {
                val user = arg as UserData
                Timber.d("Successfully Synchronized User")
                // Replaces the session's current user with the synchronized data before reporting
                // success.
                AppSession.currentUser = User.from(user)
                MNCallback.safeInvoke(consumer, AppSessionResult.success())
            }
            else -> {
                // Catch-all branch: any unlisted kind expects a CommandError and reports a general
                // failure, the counterpart of kind 28's success path.
                val error = arg as CommandError
                Timber.e("Failed to synchronize the user: " + error.message)
                MNCallback.safeInvoke(consumer, AppSessionResult.generalFailure(error))
            }
        }
    }
}
