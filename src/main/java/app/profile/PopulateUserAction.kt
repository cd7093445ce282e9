/*
 * A suspending function object that passes its fixed refresh flag and scroll target to
 * populateUser on the edit-profile model each time it is invoked.
 */
package app.profile

import com.syrino.android.features.profile.constants.ProfileEditScrollTarget
import com.syrino.android.features.profile.viewmodels.ProfileEditFragmentModel

internal class PopulateUserAction(
    private val model: ProfileEditFragmentModel,
    private val refresh: Boolean,
    private val scrollTarget: ProfileEditScrollTarget,
) : suspend () -> Unit {
    override suspend operator fun invoke() {
        model.populateUser(refresh, scrollTarget)
    }
}
