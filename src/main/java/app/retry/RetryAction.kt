package app.retry

import com.syrino.android.data.models.Person
import com.syrino.android.features.profile.models.YourProfileFragmentModel

/** Retry of the profile's error state: the person's supplemental data is loaded again. */
class RetryAction(
    private val model: YourProfileFragmentModel,
    private val person: Person,
    private val kind: Int
) : () -> Unit {
    override fun invoke() {
        model.loadSupplementalData(person)
    }
}
