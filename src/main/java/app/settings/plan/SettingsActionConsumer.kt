/*
 * Routes settings-screen callbacks: a single consumer type accepts any value, and the integer
 * action fixed at construction decides how that value is cast and what runs. Depending on the
 * action, it opens settings screens, web pages or billing info, handles save and fetch errors, or
 * navigates to a space. The object holds only that integer and is Serializable, so it can be kept
 * in serializable state and still dispatch the same way. A value whose runtime type does not match
 * its branch's cast throws ClassCastException. Action 25 creates another instance with action 26
 * as its navigation error handler, so one class covers both the request and its failure.
 */
package app.settings.plan

import app.settings.plan.ModelCallback as BillingInfoCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.component.button.ButtonModel
import com.syrino.android.app.managers.AppConfig
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.navigation.commands.NavigateToSpace
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.models.User
import com.syrino.android.features.chat.fragments.ConversationAction
import com.syrino.android.features.content.posts.ContentController
import com.syrino.android.features.payments.PaymentController
import com.syrino.android.features.profile.screens.SSOProfileDialog
import com.syrino.android.features.settings.components.SettingsLabelModel
import com.syrino.android.features.settings.fragments.MFASettingsFragment
import com.syrino.android.features.settings.fragments.SettingsDeleteAccountFragment
import com.syrino.android.features.settings.fragments.SettingsLeaveFragment
import com.syrino.android.features.settings.fragments.SettingsNotificationsListFragment
import com.syrino.android.features.settings.fragments.SettingsPurchasesFragment
import com.syrino.android.features.settings.fragments.SettingsPurchasesListFragment
import com.syrino.android.features.web3.screens.WalletManagementFragment
import com.syrino.android.features.webui.WebUiNavigator
import com.syrino.android.models.utils.ToastUtil
import com.syrino.android.ui.components.CheckBoxModel
import com.syrino.android.ui.components.LegacyButtonModel
import com.syrino.android.ui.components.NavigationButtonModel
import com.syrino.android.ui.components.text.TextModel
import com.syrino.android.ui.utils.DialogUtil
import com.syrino.android.utils.sendNavigationCommand
import timber.log.Timber
import java.io.Serializable

/**
 * Shared consumer for settings screen callbacks; [action] selects which callback runs.
 */
class SettingsActionConsumer(
    val action: Int
): MNConsumer<Any>, Serializable {
    /**
     * The type of t must match the cast in the branch for the current action; for example, action
     * 12 expects a Boolean and action 25 expects an OwnableSpace.
     */
    override fun acceptThrows(t: Any) {
        // The branches are not in numeric order. Every value from 0 through 28 has its own branch,
        // and any other value falls to the else branch.
        when (action) {
            0 -> {
                val model = t as ButtonModel
            }

            1 -> {
                val model = t as CheckBoxModel
            }

            2 -> {
                val model = t as LegacyButtonModel
            }

            3 -> {
                val model = t as LegacyButtonModel
            }

            14 -> {
                // For a private chat save failure, the error is logged and its message is shown as
                // an error toast only when the message is non-null. After that, clearChanges is
                // called on the current user.
                val error = t as CommandError
                Timber.e("Failed to save user Private Chat changes: ${error.message}")
                error.message?.let { ToastUtil.showError(it) }
                User.current().clearChanges()
            }

            12 -> {
                // A false result shows nothing; only true shows the default toast.
                val success = t as Boolean
                if (success) {
                    ToastUtil.showDefault(2131888292)
                }
            }

            19 -> {
                // Unlike action 14, a notification save failure shows no toast; it only logs the
                // error and clears the current user's changes.
                val error = t as CommandError
                Timber.e("Failed to save user notification changes: ${error.message}")
                User.current().clearChanges()
            }

            18 -> {
                val model = t as Boolean
            }

            20 -> {
                val error = t as CommandError
                Timber.e("Could not fetch space notification settings: ${error.message}")
                // The fetch error is shown as a dialog, with a ConversationAction built from the
                // value 26 passed along with it.
                DialogUtil.showError(error, ConversationAction(26))
            }

            25 -> {
                val space = t as OwnableSpace
                // The navigation shows a spinner, and any failure goes to a new consumer with
                // action 26, which only logs it at debug level.
                sendNavigationCommand(
                    NavigateToSpace(space.id, showSpinner = true, onError = SettingsActionConsumer(26))
                )
            }

            26 -> {
                val error = t as CommandError
                // Errors from the space navigation started by action 25 arrive here; they are
                // logged at debug level and nothing is shown to the user.
                Timber.d(error)
            }

            13 -> {
                val model = t as ButtonModel
                FragmentNavigator.handleBackPressed()
            }

            8 -> {
                val model = t as NavigationButtonModel
                Timber.d("Manage Zoom Clicked")
                // Builds a web UI launcher for managing Zoom inside the network, then shows it.
                val launcher = WebUiNavigator.inNetwork()
                    .manageZoom()
                launcher.show()
            }

            16 -> {
                val model = t as NavigationButtonModel
                // Actions 16, 17 and 15 each open an external page themed for the network, with an
                // empty title. They differ only in where the URL comes from: app config for terms
                // and privacy, and the current network for its own terms.
                WebUiNavigator.externalWithNetworkTheme(MNString.EMPTY, AppConfig.termsOfUseLink).show()
            }

            17 -> {
                val model = t as NavigationButtonModel
                WebUiNavigator.externalWithNetworkTheme(MNString.EMPTY, AppConfig.privacyPolicyLink).show()
            }

            15 -> {
                val model = t as NavigationButtonModel
                WebUiNavigator.externalWithNetworkTheme(MNString.EMPTY, Network.current().externalTermsUrl).show()
            }

            22 -> {
                val model = t as LegacyButtonModel
                // Unlike the other links, the report-problem link opens through the browser
                // launcher rather than the themed web UI.
                AppUtil.launchBrowser(AppConfig.reportProblemLink)
            }

            10 -> {
                val model = t as NavigationButtonModel
                Timber.d("Account Deactivation Clicked")
                // If create returns null, the method returns early and nothing is shown.
                val fragment = SettingsLeaveFragment.create() ?: return
                fragment.show()
            }

            11 -> {
                val model = t as NavigationButtonModel
                Timber.d("Permanently Delete Account Clicked")
                SettingsDeleteAccountFragment.create().show()
            }

            21 -> {
                val model = t as NavigationButtonModel
                Timber.d("See More Clicked")
                // Actions 21, 28 and 27 push list fragments through the navigator, rather than
                // calling show on the fragment itself.
                FragmentNavigator.showFragment(SettingsNotificationsListFragment.create())
            }

            28 -> {
                val model = t as NavigationButtonModel
                FragmentNavigator.showFragment(SettingsPurchasesListFragment.forPastSubscriptions())
            }

            27 -> {
                val model = t as NavigationButtonModel
                FragmentNavigator.showFragment(SettingsPurchasesListFragment.forPendingBundles())
            }

            4 -> {
                val model = t as TextModel
                SettingsPurchasesFragment().show()
            }

            23 -> {
                val model = t as NavigationButtonModel
                Timber.d("Launching Billing Information...")
                // The button is marked busy before billing info is launched. It is then passed to
                // the callback together with the value 2, while action 6 does the same with 0.
                model.markBusy()
                PaymentController.launchBillingInfo(BillingInfoCallback(model, 2))
            }

            6 -> {
                val model = t as NavigationButtonModel
                Timber.d("Billing Information Clicked")
                // Mark busy
                model.markBusy()
                PaymentController.launchBillingInfo(BillingInfoCallback(model, 0))
            }

            5 -> {
                val model = t as NavigationButtonModel
                Timber.d("[SSO] Update Email Clicked")
                // The dialog is created with false and shown through the navigator.
                val dialog = SSOProfileDialog.create(false)
                FragmentNavigator.showDialog(dialog)
            }

            9 -> {
                val model = t as NavigationButtonModel
                Timber.d("Web3 Wallets Clicked")
                WalletManagementFragment().show()
            }

            7 -> {
                val model = t as NavigationButtonModel
                Timber.d("MFA Settings Clicked")
                MFASettingsFragment().show()
            }

            24 -> {
                val label = t as SettingsLabelModel
                // Builds a content selection for network info and starts it with go.
                ContentController.selectNetworkInfo().go()
            }

            else -> {
                // Any action without its own branch treats t as a CommandError. The error dialog
                // is shown first, and back navigation runs after it.
                val error = t as CommandError
                DialogUtil.showError(error)
                FragmentNavigator.handleBackPressed()
            }
        }
    }
}
