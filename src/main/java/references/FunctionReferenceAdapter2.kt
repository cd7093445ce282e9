package references

import com.syrino.android.features.location.viewmodels.LocationDrilldownFragmentModel
import com.syrino.android.features.mfa.viewmodels.MFASetupIntroductionFragmentModel
import com.syrino.android.features.mfa.viewmodels.MFATokenPromptFragmentModel

/**
 * Bound reference to a no-argument view-model method, as the compiled screens create it: kind
 * fixes the receiver type and the method (1 to 3 the MFA setup introduction's continue, sign-out
 * and help, 7 and 8 the MFA token prompt's sign-out and help, 24 the location drilldown's
 * selection).
 */
class FunctionReferenceAdapter2(
    arity: Int,
    val receiver: Any?,
    owner: Class<*>,
    name: String,
    signature: String,
    flags: Int,
    val kind: Int
) : () -> Unit {

    override fun invoke() {
        when (kind) {
            1 -> (receiver as MFASetupIntroductionFragmentModel).onContinueClicked()
            2 -> (receiver as MFASetupIntroductionFragmentModel).onSignOutClicked()
            3 -> (receiver as MFASetupIntroductionFragmentModel).onNeedHelpClicked()
            7 -> (receiver as MFATokenPromptFragmentModel).onSignOutClicked()
            8 -> (receiver as MFATokenPromptFragmentModel).onNeedHelpClicked()
            else -> (receiver as LocationDrilldownFragmentModel).onLocationSelected()
        }
    }
}
