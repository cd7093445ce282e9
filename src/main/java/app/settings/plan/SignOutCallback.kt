package app.settings.plan

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.features.settings.fragments.StrictPrivacyPopup
import com.syrino.android.ui.components.LegacyButtonModel
import java.io.Serializable

/**
 * End of the sign out started from the strict privacy popup (kind 5, ClickHandlerLambda's): the popup
 * accepts a new sign out click.
 */
class SignOutCallback(
    val model: LegacyButtonModel,
    val popup: StrictPrivacyPopup,
    val kind: Int
) : MNConsumer<Boolean>, Serializable {
    override fun acceptThrows(t: Boolean) {
        popup.isSigningOut = false
        // ClickHandlerLambda 5: the button goes idle, and once signed out the popup is closed.
        ClickHandlerLambda(model, popup, kind).accept(t)
    }
}
