package app.settings.plan

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.features.settings.fragments.StrictPrivacyPopup
import com.syrino.android.ui.components.LegacyButtonModel
import java.io.Serializable

/**
 * End of the sign out started from the strict privacy popup (kind 5): the sign-out button goes
 * back to idle and the popup accepts a new sign out click.
 */
class SignOutCallback(
    val model: LegacyButtonModel,
    val popup: StrictPrivacyPopup,
    val kind: Int
) : MNConsumer<Boolean>, Serializable {
    override fun acceptThrows(t: Boolean) {
        model.markIdle()
        popup.isSigningOut = false
    }
}
