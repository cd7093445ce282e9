/*
 * Clears the loading flag of one call-to-action button once a command reports back, then shows the
 * error for most modes. The mode, shared state and button parameters are fixed in the constructor.
 * acceptThrows then casts the incoming value to the type its mode expects and passes the state and
 * the button's type to setButtonLoading before any error dialog.
 */
package app.bindings

import android.content.Intent
import androidx.compose.runtime.MutableState
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.features.content.shared.setButtonLoading
import promocard.CallToActionState
import com.syrino.android.ui.utils.DialogUtil
import java.io.Serializable

/**
 * Updates a promo card button's loading state once a command finishes, showing the error where there is one.
 */
class CommandResultConsumer : MNConsumer<Any?>, Serializable {
    /**
     * Every mode clears the button's loading flag; only mode 1 skips the error dialog.
     */
    val mode: Int
    /**
     * Shared Compose state holding the card's call-to-action. It is handed to setButtonLoading
     * rather than copied, so the change lands on this same instance.
     */
    val state: MutableState<CallToActionState>
    /**
     * Only its type is read, to pick which button in the state gets its loading flag cleared.
     */
    val params: CallToActionButtonState

    /**
     * Stores the arguments unchanged and does not check mode. Any value outside 0 to 4 reaches the
     * else branch, which behaves like modes 0, 2, 3 and 4.
     */
    constructor(s: MutableState<CallToActionState>, p: CallToActionButtonState, mode: Int) {
        this.mode = mode
        this.state = s
        this.params = p
    }

    /**
     * The argument type depends on mode: mode 1 expects an Intent and every other mode a
     * CommandError. A null or mismatched argument makes the cast throw before the loading flag is
     * cleared.
     */
    override fun acceptThrows(o: Any?) {
        val q = state
        val r = params
        when( mode ) {
            0 -> {
                o as CommandError
                setButtonLoading(q, r.type, false)
                // The loading flag is cleared before the dialog call, so it stays cleared even if
                // showing the error throws.
                DialogUtil.showError(o)
                return;
            }
            1 -> {
                var intent = o as Intent

                setButtonLoading(q, r.type, false);
                return;
            }
            2 -> {
                o as CommandError
                setButtonLoading(q, r.type, false)
                DialogUtil.showError(o)
                return;
            }
            3 -> {
                o as CommandError
                // Mode 3 clears loading (false) and shows the error.
                setButtonLoading(q, r.type, false)
                DialogUtil.showError(o);
                return;
            }
            4 -> {
                o as CommandError
                setButtonLoading(q, r.type, false)
                DialogUtil.showError(o)
                return;
            }
            else -> {
                o as CommandError
                setButtonLoading(q, r.type, false)
                DialogUtil.showError(o)
                return;
            }
        }
    }


}
