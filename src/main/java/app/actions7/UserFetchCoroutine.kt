package app.actions7

import com.syrino.android.app.network.CommandError
import com.syrino.android.data.repositories.UserRepository
import com.syrino.android.data.result.SimpleResult
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.jvm.functions.Function0
import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.Ref
import timber.log.Timber

/**
 * User-fetch path of the parallel data retrieval flow.
 * Calls UserRepository.getUserBubbleErrors(userId, source).
 *
 * On success: sets userRef.element to the user data and calls onSuccess.
 * On failure: marks failed and calls onError, only for the first failure.
 */
class UserFetchCoroutine(
    val userId: Long,
    val source: String,
    val userRef: Ref.ObjectRef<Any?>,
    val onSuccess: Function0<Unit>,
    val failed: AtomicBoolean,
    val onError: Function1<CommandError, Unit>
) {
    /**
     * Either stores the user and calls onSuccess, or on failure calls onError at most once across
     * all fetches sharing the failed flag.
     */
    suspend fun invoke() {
        val result = UserRepository.getUserBubbleErrors(
            userId,
            source
        )

        when (result) {
            is SimpleResult.Success -> {
                val user = result.data
                Timber.d("User Fetch Successful ${user.email} (${user.id})")
                userRef.element = user
                onSuccess.invoke()
            }

            is SimpleResult.Failure -> {
                Timber.w("Failed to fetch the user for activation: ${result.error.message}")
                // Skips onError when a fetch sharing this flag has already reported a failure; the
                // failure is still logged above.
                if (failed.compareAndSet(false, true)) {
                    onError.invoke(result.error)
                }
            }
        }
    }
}
