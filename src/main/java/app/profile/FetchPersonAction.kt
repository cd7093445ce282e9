package app.profile

import com.syrino.android.features.profile.constants.ProfileScrollTarget
import com.syrino.android.features.profile.viewmodels.ProfileFragmentModel

/**
 * Wraps a single fetchPerson call with fixed arguments; a null scrollTarget falls back to
 * ProfileScrollTarget.DEFAULT, since fetchPerson needs a target.
 */
internal class FetchPersonAction(
    private val model: ProfileFragmentModel,
    private val personId: Long,
    private val scrollTarget: ProfileScrollTarget?,
) {
    suspend operator fun invoke() {
        model.fetchPerson(personId, scrollTarget ?: ProfileScrollTarget.DEFAULT)
    }
}
