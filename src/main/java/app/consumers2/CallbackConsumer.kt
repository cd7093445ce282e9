/*
 * Runs a stored MNAction when a result arrives, and actionType decides what else happens before or
 * after it. Most codes cast the value to CommandError and show it as an error dialog, a generic
 * toast or a styled toast. Codes 5, 6 and 17 require a ButtonModel, and codes 0 to 4 accept any
 * value. Each branch calls callback.run once, but a value of the wrong type throws
 * ClassCastException before callback runs.
 */
package app.consumers2

import app.settings.plan.ActionRunner
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.component.button.ButtonModel
import com.syrino.android.app.managers.AppConfig
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.network.CommandError
import com.syrino.android.models.utils.ToastUtil
import com.syrino.android.ui.utils.DialogUtil
import java.io.Serializable
import timber.log.Timber

class CallbackConsumer(val actionType: Int,
                       val callback: MNAction) : MNConsumer<Any>, Serializable
{
    override fun acceptThrows(t: Any) {
        when (actionType) {
            // Hides the soft keyboard, then runs callback before the error dialog opens; codes 7
            // and 8 follow the same order.
            18 -> {
                t as CommandError
                AppUtil.hideKeyboard()
                callback.run()
                DialogUtil.showError(t)
            }
            17 -> {
                // The cast only checks the type, and the ButtonModel itself is never read; codes 5
                // and 6 do the same.
                t as ButtonModel
                callback.run()
            }
            // InternalWalletConfirmationFragment
            16 -> {
                t as CommandError
                callback.run()
                DialogUtil.showError(t)
            }
            // InternalSelectWalletFragment
            15 -> {
                t as CommandError
                Timber.e(t)
                // Status 422 shows the error's own dialog, while any other status, such as 500,
                // gets the generic try-later toast; codes 13 and 11 repeat this check.
                if (t.isStatus(422)) {
                    DialogUtil.showError(t)
                } else {
                    ToastUtil.showError(R.string.error_something_went_wrong_try_later)
                }
                callback.run()
            }
            // WalletManagementFragment
            14 -> {
                t as CommandError
                // Styled error toast whose text is filled with AppConfig.helpPageLink and which
                // carries ActionRunner(25); the CommandError is not read beyond the cast.
                ToastUtil.showStyle(MNString.fromStringRes(R.string.space_not_protected_by_nft,
                    AppConfig.helpPageLink), "error", ActionRunner(25))
                callback.run()
            }
            // WalletManagementFragment
            13 -> {
                t as CommandError
                Timber.e(t)
                if (t.isStatus(422)) {
                    DialogUtil.showError(t)
                } else {
                    ToastUtil.showError(R.string.error_something_went_wrong_try_later)
                }
                callback.run()
            }
            // LegacyInternalWalletConfirmationFragment
            12 -> {
                t as CommandError
                callback.run()
                DialogUtil.showError(t)
            }
            // LegacyInternalSelectWalletFragment
            11 -> {
                t as CommandError
                Timber.e(t)
                if (t.isStatus(422)) {
                    DialogUtil.showError(t)
                } else {
                    ToastUtil.showError(R.string.error_something_went_wrong_try_later)
                }
                callback.run()
            }
            // ExternalWalletConfirmationFragment
            10 -> {
                t as CommandError
                // Unlike codes 12 and 16, this code shows the dialog before callback runs.
                DialogUtil.showError(t)
                callback.run()
            }
            // ExternalSelectWalletFragment
            9 -> {
                t as CommandError
                // Callback runs before the logging and the 422 check, unlike codes 15, 13 and 11.
                callback.run()
                Timber.e(t)
                if (t.isStatus(422)) {
                    DialogUtil.showError(t)
                } else {
                    ToastUtil.showError(R.string.error_something_went_wrong_try_later)
                }
            }
            8 -> {
                t as CommandError
                AppUtil.hideKeyboard()
                callback.run()
                DialogUtil.showError(t)
            }
            7 -> {
                t as CommandError
                AppUtil.hideKeyboard()
                callback.run()
                DialogUtil.showError(t)
            }
            5 -> {
                t as ButtonModel
                callback.run()
            }
            6 -> {
                t as ButtonModel
                callback.run()
            }
            4 -> {
                // Codes 0 to 4 never look at t, so any value triggers callback.
                callback.run()
            }
            3 -> {
                callback.run()
            }
            2 -> {
                callback.run()
            }
            1 -> {
                callback.run()
            }
            0 -> {
                callback.run()
            }
            else -> {
                // ChecklistItemComponent
                t as CommandError
                // The cast still checks the type, so a non-error value with an unknown code throws
                // before callback runs.
                callback.run()
            }
        }
    }
}
