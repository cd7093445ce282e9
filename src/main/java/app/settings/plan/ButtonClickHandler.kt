/*
 * Routes callback inputs from settings and nearby screens to navigation, dialogs or logging, with
 * the branch fixed by the integer given at construction. acceptThrows first casts the input to the
 * type its branch expects, so each instance must only receive that type. Cases 0 to 7 open
 * purchase list variants, cases 8 and 10 to 17 and 21 open screens, and cases 9 and 19 to 26
 * handle flags, errors or session results. Cases 10, 18 and 20 pass new callback objects, each
 * carrying its own case number, to PaymentController or DialogUtil. caseIndex is the only field,
 * so it is all the state that serialization holds.
 */
package app.settings.plan

import app.settings.plan.ActionRunner as CallbackAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.component.button.ButtonModel
import com.syrino.android.app.managers.AppSessionResult
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.navigation.deeplink.DeepLinkResult
import com.syrino.android.app.network.CommandError
import com.syrino.android.features.feed.cards.post.StoryModel
import com.syrino.android.features.feed.screens.PostFragment
import com.syrino.android.features.invite.screens.InviteFragment
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.features.payments.PaymentController
import com.syrino.android.features.profile.screens.ProfileEditFragment
import com.syrino.android.features.settings.fragments.SettingsAccountFragment
import com.syrino.android.features.settings.fragments.SettingsAppearanceFragment
import com.syrino.android.features.settings.fragments.SettingsChatFragment
import com.syrino.android.features.settings.fragments.SettingsInfoFragment
import com.syrino.android.features.settings.fragments.SettingsNotificationsFragment
import com.syrino.android.features.settings.fragments.SettingsPrivateResponsesFragment
import com.syrino.android.features.settings.fragments.SettingsPurchasesListFragment
import com.syrino.android.ui.components.LegacyButtonModel
import com.syrino.android.ui.components.NavigationButtonModel
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.ui.dialogs.compose.SmallDialog
import com.syrino.android.ui.utils.DialogUtil
import timber.log.Timber
import java.io.Serializable

/** Consumer whose behaviour is chosen by [caseIndex]. */
class ButtonClickHandler(private val caseIndex: Int) : MNConsumer<Any?>, Serializable {
    /**
     * An index outside 0..28 matches no branch and nothing happens, since the when has no else. A
     * mismatched input type throws ClassCastException before any side effect. Null also throws,
     * because every cast targets a non-null type.
     */
    override fun acceptThrows(input: Any?) {
        when (caseIndex) {
            0 -> {
                // Cases 0 to 7 differ only in which SettingsPurchasesListFragment factory builds
                // the list.
                val button = input as NavigationButtonModel
                // These list screens are shown through FragmentNavigator.showFragment, while the
                // settings screens in cases 8 and 11 to 17 call show() on the fragment itself.
                FragmentNavigator.showFragment(SettingsPurchasesListFragment.forUpcomingCharges())
            }
            1 -> {
                val button = input as NavigationButtonModel
                FragmentNavigator.showFragment(SettingsPurchasesListFragment.forImportedSubscriptions())
            }
            2 -> {
                val button = input as NavigationButtonModel
                FragmentNavigator.showFragment(SettingsPurchasesListFragment.forActiveSubscriptions())
            }
            3 -> {
                val button = input as NavigationButtonModel
                FragmentNavigator.showFragment(SettingsPurchasesListFragment.forInstallmentPurchases())
            }
            4 -> {
                val button = input as NavigationButtonModel
                FragmentNavigator.showFragment(SettingsPurchasesListFragment.forOneTimePurchases())
            }
            5 -> {
                val button = input as NavigationButtonModel
                FragmentNavigator.showFragment(SettingsPurchasesListFragment.forFreePurchases())
            }
            6 -> {
                val button = input as NavigationButtonModel
                FragmentNavigator.showFragment(SettingsPurchasesListFragment.forOtherPurchases())
            }
            7 -> {
                val button = input as NavigationButtonModel
                FragmentNavigator.showFragment(SettingsPurchasesListFragment.forTokenGatedPurchases())
            }
            8 -> {
                // Case 8 expects a ButtonModel, not the NavigationButtonModel used by the settings
                // rows.
                val button = input as ButtonModel
                Timber.d("Invite Clicked")
                InviteFragment().show()
            }
            9 -> {
                // The loading dialog closes whatever the Boolean is. A null input still fails the
                // cast before close runs.
                val isSuccess = input as Boolean
                LoadingDialog.close()
            }
            10 -> {
                val button = input as NavigationButtonModel
                Timber.d("Purchases Clicked")
                // The button is marked busy before purchases launch. The same button and case 5 go
                // into SettingsNavigationAction, which is the callback handed to launchPurchases.
                button.markBusy()
                PaymentController.launchPurchases(SettingsNavigationAction(button, 5))
            }
            11 -> {
                val button = input as NavigationButtonModel
                Timber.d("Account Clicked")
                SettingsAccountFragment().show()
            }
            12 -> {
                val button = input as NavigationButtonModel
                Timber.d("Edit Profile Clicked")
                // Edit profile and notifications screens are built through companion create()
                // factories, while the others use constructors.
                ProfileEditFragment.Companion.create().show()
            }
            13 -> {
                val button = input as NavigationButtonModel
                Timber.d("Private Responses Clicked")
                SettingsPrivateResponsesFragment().show()
            }
            14 -> {
                val button = input as NavigationButtonModel
                Timber.d("Notifications Clicked")
                SettingsNotificationsFragment.Companion.create().show()
            }
            15 -> {
                val button = input as NavigationButtonModel
                Timber.d("Appearance Clicked")
                SettingsAppearanceFragment().show()
            }
            16 -> {
                val button = input as NavigationButtonModel
                Timber.d("Chat Clicked")
                SettingsChatFragment().show()
            }
            17 -> {
                val button = input as NavigationButtonModel
                Timber.d("Feedback and Info Clicked")
                SettingsInfoFragment().show()
            }
            18 -> {
                val button = input as LegacyButtonModel
                // CallbackAction is ActionRunner under an import alias, here with case 2. Unlike
                // case 10, no button is marked busy.
                PaymentController.launchPurchases(CallbackAction(2))
            }
            19 -> {
                val error = input as CommandError
                // Only a debug log is written, and nothing is shown to the user.
                Timber.d(error)
            }
            20 -> {
                val error = input as CommandError
                // The loading dialog is closed before the error dialog opens. CallbackAction case
                // 4 is passed with the error to showError.
                LoadingDialog.close()
                DialogUtil.showError(error, CallbackAction(4))
            }
            21 -> {
                val button = input as LegacyButtonModel
                PostFragment.Companion.create().show()
            }
            22 -> {
                val error = input as CommandError
                DialogUtil.showError(error)
            }
            23 -> {
                val success = input as Boolean
                // Only false shows an error, and true does nothing.
                if (!success) {
                    // string resource id
                    DialogUtil.showError(2131888230)
                }
            }
            24 -> {
                val result = input as AppSessionResult
                LoadingDialog.close()
                // LoadingDialog closes on both paths. Success advances onboarding through the
                // navigator's current strategy, and failure shows the result's originalError.
                if (result.isSuccess) {
                    ExternalOnboarding.navigator.currentStrategy.goForward()
                } else {
                    DialogUtil.showError(result.originalError)
                }
            }
            25 -> {
                val error = input as CommandError
                // Case 25 shows the error through SmallDialog, while cases 20 and 22 use
                // DialogUtil.
                SmallDialog.Companion.showError(error)
            }
            26 -> {
                val error = input as CommandError
                // Only the error message is logged, through the %s argument.
                Timber.d("Default Error Handler Invoked. Error: %s", error.message)
            }
            27 -> {
                // Cases 27 and 28 only cast the input. A wrong type still throws, but a correct
                // one has no further effect.
                val result = input as DeepLinkResult
            }
            28 -> {
                val model = input as StoryModel
            }
        }
    }
}
