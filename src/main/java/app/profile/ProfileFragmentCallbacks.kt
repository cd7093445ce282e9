/*
 * Sends one argument to one of three profile-screen reactions, chosen by an integer kind: opening
 * the edit screen for a result, showing a gift dialog once the giver's summary has loaded, or
 * reporting a failure. Each branch casts the argument to its own expected type, so the caller must
 * pass the type that matches the kind.
 */
package app.profile

import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.models.Person
import com.syrino.android.features.gamification.screens.SendGiftDialog
import com.syrino.android.features.profile.constants.ProfileEditScrollTarget
import com.syrino.android.features.profile.models.CurrentUserGamificationSummaryState
import com.syrino.android.features.profile.screens.ProfileEditFragment
import com.syrino.android.features.profile.viewmodels.ProfileFragmentModel
import com.syrino.android.ui.utils.DialogUtil

/** Callbacks of [ProfileFragmentModel]; [kind] selects which one runs. */
class ProfileFragmentCallbacks(
    private val model: ProfileFragmentModel,
    private val kind: Int,
) : (Any?) -> Unit {
    override fun invoke(arg: Any?) {
        when (kind) {
            0 -> {
                val editScrollTarget = arg as ProfileEditScrollTarget
                model.profileEditRequestId = FragmentNavigator.showFragmentForResult(
                    ProfileEditFragment.create(editScrollTarget, false)
                )
            }
            1 -> {
                val giver = arg as Person
                model.currentUserGamificationSummaryState =
                    CurrentUserGamificationSummaryState.Success(giver)
                // The summary state is set before this check, so it records the giver even when no
                // person is loaded and no dialog is shown.
                val person = model.person ?: return
                val dialog = SendGiftDialog(person, giver)
                dialog.show()
            }
            else -> {
                val error = arg as CommandError
                DialogUtil.showError(error)
                model.currentUserGamificationSummaryState =
                    CurrentUserGamificationSummaryState.Empty()
            }
        }
    }
}
