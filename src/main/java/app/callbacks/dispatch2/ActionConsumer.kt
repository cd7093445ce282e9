/*
 * Receives one callback value, casts it to the type its integer kind expects, reacts to it, and
 * then runs or hands on the stored MNAction, so that one serializable class serves as many small
 * success and error handlers. The kind is fixed at construction and picks one branch in
 * acceptThrows. A value of the wrong type for that kind fails its cast with ClassCastException.
 * Most branches pass the action to MNCallback.safeInvoke, while kinds 0 and 22 to 27 call
 * action.run() directly. Kind 5 builds a new kind 3 instance for its retry dialog.
 */
package app.callbacks.dispatch2

import actions.ForwardingConsumer
import app.actions.DialogCloseAction
import strings.StringConcat

import android.view.animation.Animation

import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.component.floatingactionbutton.FloatingActionButtonModel
import com.syrino.android.app.managers.AppSession
import com.syrino.android.app.managers.AppSessionResult
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.json.CheerData
import com.syrino.android.data.json.UserData
import com.syrino.android.data.json.finance.CustomerData
import com.syrino.android.data.json.finance.PurchasedBundleData
import com.syrino.android.data.models.User
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.features.settings.fragments.SettingsPlanFragment
import com.syrino.android.features.settings.fragments.billing.SettingsBillingFragment
import com.syrino.android.features.welcomechecklist.models.json.data.WelcomeChecklistItemUpdateData
import com.syrino.android.models.utils.ToastUtil
import com.syrino.android.presenters.utils.ExternalServiceHelper
import com.syrino.android.ui.components.ToastModel
import com.syrino.android.ui.components.subcomponent.title.IconGutterModel
import com.syrino.android.ui.components.subcomponent.title.TextGutterModel
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.ui.utils.DialogHelper
import com.syrino.android.ui.utils.DialogUtil

import java.io.Serializable

import timber.log.Timber

// Runs [action] after handling the received value; [kind] selects the handling.
class ActionConsumer(@JvmField val kind: Int, @JvmField val action: MNAction) : MNConsumer<Any?>, Serializable {

    /**
     * Nothing here catches exceptions, so a failed cast, a null hit by !!, or an exception from a
     * called helper propagates out of this method to whoever invoked the consumer.
     */
    @Throws(Throwable::class)
    override fun acceptThrows(o: Any?) {
        // Any kind outside 0 to 28 falls to the else branch, which treats the value as a network
        // refresh error; for example, kind 29 and kind -1 both log the error, run the action and
        // show the dialog.
        when (kind) {
            0 -> {
                val result = o as WelcomeChecklistItemUpdateData
                // The totals are written to the current network's welcome checklist before the
                // action runs.
                Network.current().welcomeChecklist.updateProgress(result.totalCount, result.totalCompletedCount)
                action.run()
            }
            1 -> {
                val bundle = o as PurchasedBundleData
                // The action is invoked first, and the plan screen then opens with the purchased
                // bundle.
                MNCallback.safeInvoke(action)
                FragmentNavigator.showFragment(SettingsPlanFragment.create(bundle))
            }
            2 -> {
                val error = o as CommandError
                Timber.d("Could not load bundle: %s", error.message)
                // Here the error dialog appears before the action runs, whereas the else branch
                // runs the action first and shows the dialog afterwards.
                DialogUtil.showError(error)
                MNCallback.safeInvoke(action)
            }
            3 -> {
                @Suppress("UNCHECKED_CAST")
                val buttonClickedSuccess = o as MNConsumer<Any?>
                // The dark loading dialog is shown before the forced refresh. On success,
                // DialogCloseAction is given the received consumer and this action. On failure, a
                // kind 2 ForwardingConsumer gets the same consumer.
                LoadingDialog.showDark()
                User.current().refresh(true, DialogCloseAction(buttonClickedSuccess, action), ForwardingConsumer(2, buttonClickedSuccess))
            }
            4 -> {
                val data = o as CustomerData
                MNCallback.safeInvoke(action)
                SettingsBillingFragment.create(data).show()
            }
            5 -> {
                val commandError = o as CommandError
                // The retry dialog gets a new kind 3 instance that shares this action, so a retry
                // goes through the refresh path of branch 3.
                DialogHelper.showRetryDialog(R.string.error_text, R.string.dialog_activate_subscription_message, R.string.button_retry, ActionConsumer(3, action))
            }
            6 -> {
                val error = o as CommandError
                Timber.d("Unable to refresh user: %s", error.message)
                DialogUtil.showError(error)
                MNCallback.safeInvoke(action)
            }
            7 -> {
                val error = o as CommandError
                // Cheer and un-cheer failures in kinds 7 and 9 are only logged with no dialog, and
                // the action then runs.
                Timber.w(StringConcat.concat("Un-Cheer Failed: ", error.message))
                MNCallback.safeInvoke(action)
            }
            8 -> {
                val cheerData = o as CheerData
                Timber.d("Cheer Success")
                MNCallback.safeInvoke(action)
            }
            9 -> {
                val error = o as CommandError
                Timber.w(StringConcat.concat("Cheer Failed: ", error.message))
                MNCallback.safeInvoke(action)
            }
            10 -> {
                // Kinds 10 to 18 only check the value's type through the cast and then invoke the
                // action.
                val name = o as String
                MNCallback.safeInvoke(action)
            }
            11 -> {
                val id = o as String
                MNCallback.safeInvoke(action)
            }
            12 -> {
                val toastModel = o as ToastModel
                MNCallback.safeInvoke(action)
            }
            13 -> {
                val url = o as String
                MNCallback.safeInvoke(action)
            }
            14 -> {
                val requestPath = o as String
                MNCallback.safeInvoke(action)
            }
            15 -> {
                val model = o as IconGutterModel
                MNCallback.safeInvoke(action)
            }
            16 -> {
                val model = o as TextGutterModel
                MNCallback.safeInvoke(action)
            }
            17 -> {
                val model = o as IconGutterModel
                MNCallback.safeInvoke(action)
            }
            18 -> {
                val model = o as IconGutterModel
                MNCallback.safeInvoke(action)
            }
            19 -> {
                // The space may be null here. The action goes to invite rather than being run
                // here, and the loading dialog closes once invite returns.
                ExternalServiceHelper.invite(o as OwnableSpace?, action)
                LoadingDialog.close()
            }
            20 -> {
                // The cast is to a nullable type, so a null animation is accepted.
                val animation = o as Animation?
                MNCallback.safeInvoke(action)
            }
            21 -> {
                val userData = o as UserData
                // The loading dialog closes before the action runs.
                LoadingDialog.close()
                MNCallback.safeInvoke(action)
            }
            22 -> {
                val commandError = o as CommandError
                action.run()
                // The action runs before the error toast is shown.
                ToastUtil.showError(commandError)
            }
            23 -> {
                // Kinds 23 to 25 throw NullPointerException on a null value; any other value is
                // ignored, and the action runs.
                o!!
                action.run()
            }
            24 -> {
                o!!
                action.run()
            }
            25 -> {
                o!!
                action.run()
            }
            26 -> {
                val throwable = o as CommandError?
                action.run()
                // The cast lets null through, but this !! then throws after the action has already
                // run.
                DialogUtil.showError(throwable!!)
            }
            27 -> {
                val fabModel = o as FloatingActionButtonModel
                action.run()
            }
            28 -> {
                val result = o as AppSessionResult
                // Global loading dialogs close, the previous network becomes the intermediate one,
                // and network sign-in begins, all in that order and before the action.
                AppUtil.closeGlobalLoadingDialogs()
                AppSession.setIntermediateNetwork(AppSession.previousNetwork)
                ExternalOnboarding.navigator.beginNetworkSignIn()
                MNCallback.safeInvoke(action)
            }
            else -> {
                val networkError = o as CommandError
                Timber.w("Could not refresh network: %s", networkError.message)
                MNCallback.safeInvoke(action)
                DialogUtil.showError(networkError)
            }
        }
    }
}
