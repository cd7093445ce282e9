package solmebex

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.component.button.ButtonModel
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.network.CommandError
import com.syrino.android.features.migration.json.response.EmailValidationData
import com.syrino.android.features.migration.screens.SentVerifyEmailPopup
import com.syrino.android.ui.utils.DialogUtil
import java.io.Serializable

/**
 * Result callback of a request started from a busy button. Every kind returns the button to idle;
 * the failure kinds (1, 5, 7, 11, 12) then show the command error, kind 4 where the email went.
 */
class ButtonModelCallback(
    val button: com.syrino.android.ui.components.todo.base.BaseComponentModel<*>,
    val kind: Int
) : MNConsumer<Any?>, Serializable {

    override fun acceptThrows(t: Any?) {
        when (kind) {
            // Failures: account deletion (1), the imported-subscriptions verification email (5) or
            // activation (7), and the user commit after the avatar was cleared (11, 12).
            1, 5, 7, 11, 12 -> {
                button.markIdle()
                DialogUtil.showError(t as CommandError)
            }
            // Subscriptions activated (6): the migration pop-up that asked for it closes.
            6 -> {
                button.markIdle()
                FragmentNavigator.handleBackPressed()
            }
            // Verification email sent (4): the pop-up that asked for it gives way to the one that
            // tells where it went.
            4 -> {
                button.markIdle()
                FragmentNavigator.handleBackPressed()
                SentVerifyEmailPopup.create((t as EmailValidationData).email).show()
            }
            // Successes: sign-out finished (2, 9, 13).
            else -> button.markIdle()
        }
    }
}
