/*
 * Dispatches callback results by a mode fixed at construction. Each mode casts the result to the
 * type it expects, and some also log, close the loading dialog, show an error dialog or toast, or
 * open the drawer. A result of the wrong type for its mode throws ClassCastException out of
 * acceptThrows. Modes outside 0 to 28 match no branch and do nothing.
 */
package app.header.handlers

import app.actions5.NavigationAction

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.App
import com.syrino.android.app.network.CommandError
import com.syrino.android.contexts.MBApplication
import com.syrino.android.data.json.user.InviteRequestUpdateData
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingStrategy
import com.syrino.android.models.utils.ToastUtil
import com.syrino.android.models.view.BadgeModel
import com.syrino.android.ui.components.subcomponent.title.AvatarGutterModel
import com.syrino.android.ui.components.subcomponent.title.BadgeGutterModel
import com.syrino.android.ui.components.subcomponent.title.IconGutterModel
import com.syrino.android.ui.components.subcomponent.title.PersonGutterModel
import com.syrino.android.ui.components.subcomponent.title.TextGutterModel
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.ui.utils.DialogUtil

import java.io.Serializable

import timber.log.Timber

class ResultHandlerConsumer(private val mode: Int) : MNConsumer<Any?>, Serializable {
    @Throws(Exception::class)
    override fun acceptThrows(result: Any?) {
        when (mode) {
            0 -> {
                // Bare casts like this one have no effect beyond the type check. Every target type
                // is non-null, so a null result throws in every branch.
                result as TextGutterModel
            }
            1 -> {
                result as PersonGutterModel
            }
            2 -> {
                result as BadgeGutterModel
            }
            3 -> {
                result as IconGutterModel
            }
            4 -> {
                result as IconGutterModel
                Timber.d("Opening Drawer...")
                // Mode 4 opens the drawer through the main activity that MBApplication returns.
                MBApplication.getMainActivity().openDrawer(true)
            }
            5 -> {
                result as TextGutterModel
            }
            6 -> {
                result as BadgeModel
            }
            7 -> {
                result as IconGutterModel
            }
            8 -> {
                result as TextGutterModel
            }
            9 -> {
                result as AvatarGutterModel
            }
            10 -> {
                result as AvatarGutterModel
            }
            11 -> {
                result as BadgeModel
            }
            12 -> {
                result as CommandError
                // Mode 12 only logs the failure and shows nothing to the user.
                Timber.e("Failed to update the removal of coachmark for Flex Space.")
            }
            13 -> {
                result as CommandError
                // Modes 13 to 15 and 22 hand the error to DialogUtil.showError with no further
                // action.
                DialogUtil.showError(result)
            }
            14 -> {
                result as CommandError
                DialogUtil.showError(result)
            }
            15 -> {
                result as CommandError
                DialogUtil.showError(result)
            }
            16 -> {
                result as CommandError
            }
            17 -> {
                result as CommandError
                Timber.e("Could not save new avatar: " + result.message)
                // Mode 17 closes the loading dialog before showing the error, and passes
                // NavigationAction(14) along with it to showError.
                LoadingDialog.close()
                DialogUtil.showError(result, NavigationAction(14))
            }
            18 -> {
                result as CommandError
            }
            19 -> {
                result as CommandError
            }
            20 -> {
                result as CommandError
            }
            21 -> {
                result as CommandError
            }
            22 -> {
                result as CommandError
                DialogUtil.showError(result)
            }
            23 -> {
                result as CommandError
                // A failed refresh of the current user is only logged, at debug level.
                Timber.d("Failed to refresh current user: %s", result.message)
            }
            24 -> {
                result as CommandError
                // Mode 24 shows a warning toast from a string resource and closes the loading
                // dialog, without an error dialog.
                ToastUtil.showWarning(2131886710)
                LoadingDialog.close()
            }

            25 -> {
                // Host approval update for an invite request
                result as InviteRequestUpdateData
                // Both approval dialogs use the same COMPLETION strategy and differ only in their
                // two string resources.
                val analyticsStrategy = ExternalOnboardingStrategy.COMPLETION
                // The private flag is checked first, so a result flagged both private and paid
                // shows the private dialog.
                if (result.isPrivateHostApproval) {
                    ExternalOnboarding.showDialog(analyticsStrategy,
                        2131886175,
                        2131886647)
                } else if (result.isPaidHostApproval) {
                    ExternalOnboarding.showDialog(analyticsStrategy,
                        2131886174,
                        2131886484)
                } else {
                    val errorMessage = "${ExternalOnboarding::class.simpleName}" +
                        " needs to provide a valid callback to respond to Pusher event for Host Approval."
                    // When neither approval flag is set, the error is logged and
                    // App.beginTerminalFailure is called.
                    Timber.e(errorMessage)
                    App.beginTerminalFailure()
                }
            }
            26 -> {
                result as Boolean
            }
            27 -> {
                result as CommandError
            }
            28 -> {
                result as CommandError
            }
        }
    }
}
