/*
 * Gives the setup-key fragment two behaviours, picked by mode. Mode 0 builds the view model
 * factory from the fragment's payload argument. Any other mode sends the authenticator-app enable
 * click to the view model, with the fragment's lifecycle scope and a SwitchAction(7) callback, and
 * returns Unit.
 */
package app.mfa.compose

import androidx.lifecycle.lifecycleScope
import app.actions5.SwitchAction
import com.syrino.android.extensions.empty
import com.syrino.android.features.mfa.data.MFASetupPayload
import com.syrino.android.features.mfa.fragments.MFASetupKeyFragment
import com.syrino.android.features.mfa.viewmodels.MFASetupKeyFragmentModel

class MFASetupKeyAction(
    val fragment: MFASetupKeyFragment,
    val mode: Int,
) : Function0<Any> {
    override fun invoke(): Any {
        return when (mode) {
            0 -> {
                val empty = String.empty()
                val empty2 = String.empty()
                val empty3 = String.empty()
                // The payload of three empty strings is the default passed to getArgumentSafe with
                // the payload key.
                val default = MFASetupPayload(empty, empty2, empty3)
                val safeArg = fragment.getArgumentSafe(MFASetupKeyFragment.PAYLOAD_ARG_KEY, default)
                MFASetupKeyFragmentModel.Factory(safeArg)
            }
            else -> {
                fragment.viewModel.onEnableAuthenticatorAppClicked(
                    fragment.lifecycleScope,
                    (SwitchAction(7) as () -> Unit),
                )
                Unit
            }
        }
    }
}
