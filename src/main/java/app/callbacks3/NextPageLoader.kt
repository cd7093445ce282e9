/*
 * Fetches the next page of a person's custom fields through the load strategy held on the person.
 * It reports the outcome to a success runner or an error consumer, as a suspend function over a
 * coroutine scope.
 */
package app.callbacks3

import app.actions8.ActionRunner
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.contracts.PageLoadResult
import com.syrino.android.data.models.Person
import kotlinx.coroutines.CoroutineScope

class NextPageLoader(
    private val person: Person,
    private val onSuccess: ActionRunner,
    private val onError: MNConsumer<CommandError>
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val listLoadStrategy = person.customFields.nextPageLoadStrategy
        when (val result = listLoadStrategy.fetchMore()) {
            is PageLoadResult.Success -> onSuccess.run()
            // NoOp is treated like Success, so onSuccess still runs when the fetch did nothing,
            // and callers waiting on it are released.
            PageLoadResult.NoOp -> onSuccess.run()
            is PageLoadResult.Error -> onError.accept(result.error)
        }
    }
}
