/*
 * Defers model.populateUser until invoke runs. The target must be non-null by then, because the !!
 * turns a null target into a NullPointerException.
 */
package app.profile

import com.syrino.android.features.profile.constants.ProfileEditScrollTarget
import com.syrino.android.features.profile.viewmodels.ProfileEditFragmentModel

class PopulateUserCoroutine(
    private val model: ProfileEditFragmentModel,
    private val forceRefresh: Boolean,
    private val target: ProfileEditScrollTarget?
) {
    operator fun invoke() {
        model.populateUser(forceRefresh, target!!)
    }
}
