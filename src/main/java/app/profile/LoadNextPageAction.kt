/*
 * Asks the current user's next-page load strategy for one more page when invoked as a suspending
 * function, then reports the outcome through one of the two callbacks given at construction.
 */
package app.profile

import com.syrino.android.app.network.CommandError
import com.syrino.android.data.contracts.PageLoadResult
import com.syrino.android.data.models.User

class LoadNextPageAction(
    private val onError: (CommandError) -> Unit,
    private val onSuccess: () -> Unit,
) : suspend (kotlinx.coroutines.CoroutineScope) -> Unit {
    override suspend operator fun invoke(scope: kotlinx.coroutines.CoroutineScope) {
        val result = User.current().customFields.nextPageLoadStrategy.fetchMore()
        when (result) {
            is PageLoadResult.Error -> onError(result.error)
            // NoOp is handled like Success, so onSuccess runs.
            PageLoadResult.NoOp -> onSuccess()
            is PageLoadResult.Success -> onSuccess()
        }
    }
}
