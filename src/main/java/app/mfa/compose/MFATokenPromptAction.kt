/*
 * Follows the same two-mode pattern for the token-prompt fragment. Mode 0 reads the "user_token"
 * argument, with an empty string as the default, into the view model factory. Any other mode runs
 * the continue click in the fragment's lifecycle scope with a SwitchAction(9) callback.
 */
package app.mfa.compose

import androidx.lifecycle.lifecycleScope
import app.actions5.SwitchAction
import com.syrino.android.extensions.empty
import com.syrino.android.features.mfa.fragments.MFATokenPromptFragment
import com.syrino.android.features.mfa.viewmodels.MFATokenPromptFragmentModel

class MFATokenPromptAction(
    val fragment: MFATokenPromptFragment,
    val mode: Int,
) : Function0<Any> {
    override fun invoke(): Any {
        return when (mode) {
            0 -> {
                val empty = String.empty()
                val safeArg = fragment.getArgumentSafe("user_token", empty)
                MFATokenPromptFragmentModel.Factory(safeArg)
            }
            else -> {
                fragment.viewModel.onContinueClicked(fragment.lifecycleScope, (SwitchAction(9) as () -> Unit))
                Unit
            }
        }
    }
}
