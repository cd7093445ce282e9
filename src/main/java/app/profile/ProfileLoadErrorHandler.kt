/*
 * Handles a failed profile command by writing an error or fallback state to the model, with kind
 * choosing the target: similarities, supplemental data, a failed follow or a failed unfollow. Each
 * branch pairs that state with a ProfileFollowCallback of a fixed kind, bound to the same person
 * and model, which the state holds as its action.
 */
package app.profile

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.models.Person
import com.syrino.android.features.profile.models.FollowButtonState
import com.syrino.android.features.profile.models.SimilaritiesState
import com.syrino.android.features.profile.models.SupplementalDataState
import com.syrino.android.features.profile.viewmodels.ProfileFragmentModel

import java.io.Serializable

import timber.log.Timber

/** Error handlers for profile loading and follow actions; [kind] selects which one runs. */
class ProfileLoadErrorHandler(
    private val kind: Int,
    private val person: Person,
    private val model: ProfileFragmentModel,
) : MNConsumer<Any?>, Serializable {
    override fun acceptThrows(arg: Any?) {
        // The argument must be a CommandError for every kind, because the cast happens before the
        // dispatch.
        val e = arg as CommandError
        when (kind) {
            0 -> {
                val callback = ProfileFollowCallback(3, person, model) as () -> Unit
                model.similaritiesState = SimilaritiesState.Error(e, callback)
            }
            1 -> {
                val callback = ProfileFollowCallback(2, person, model) as () -> Unit
                model.supplementalDataState = SupplementalDataState.Error(e, callback)
            }
            2 -> {
                Timber.w("Could not follow user: ${e.message}")
                val callback = ProfileFollowCallback(0, person, model) as () -> Unit
                // A failed follow puts the button back to NotFollowing.
                model.followButtonState = FollowButtonState.NotFollowing(callback)
            }
            else -> {
                Timber.w("Could not un-follow user: ${e.message}")
                val callback = ProfileFollowCallback(9, person, model) as () -> Unit
                // A failed unfollow restores Following, and any kind other than 0, 1 or 2 also
                // lands here.
                model.followButtonState = FollowButtonState.Following(callback)
            }
        }
    }
}
