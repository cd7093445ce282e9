/*
 * Waits, then sets the model's user state to a copy of the success state given at construction.
 * Any user state set during the wait is overwritten.
 */
package app.profile

import com.syrino.android.features.profile.models.UserState
import com.syrino.android.features.profile.viewmodels.ProfileEditFragmentModel

import kotlinx.coroutines.delay

class UserStateDelayCoroutine(
    private val model: ProfileEditFragmentModel,
    private val success: UserState.Success
) {
    suspend operator fun invoke() {
        // The delay is in milliseconds, so 4000 is four seconds. If the coroutine is cancelled
        // during the wait, the assignment is skipped.
        delay(4000)
        // Keeps the first four properties and clears the fifth one
        model.userState = success.copy(
            success.component1(),
            success.component2(),
            success.component3(),
            success.component4(),
            null
        )
    }
}
