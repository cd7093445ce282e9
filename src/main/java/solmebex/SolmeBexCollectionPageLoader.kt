/*
 * Turns the callback-based fetch of SolmeBexCollectionPageModel into a suspend loader for
 * PageLoadStrategy. Both callbacks wrap the same CompletableDeferred, and invoke suspends until it
 * completes. A success maps to the item count and a non-empty flag, and a failure maps to its
 * CommandError.
 */
package solmebex

import app.deferred.DeferredErrorCallback
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.contracts.PageLoadResult
import com.syrino.android.data.result.SimpleResult
import com.syrino.android.features.flexspaces.fragments.SolmeBexCollectionFragment
import kotlinx.coroutines.CompletableDeferred

class SolmeBexCollectionPageLoader(
    private val model: SolmeBexCollectionPageModel,
    private val fragment: SolmeBexCollectionFragment,
) : suspend () -> PageLoadResult {
    /**
     * Loads the next page from the collection API and returns the result.
     */
    override suspend fun invoke(): PageLoadResult {
        val deferred = CompletableDeferred<SimpleResult<*, *>>()

        SolmeBexCollectionPageModel.fetchCollectionSpaces(
            model,
            fragment,
            DeferredErrorCallback(deferred, 15),
            DeferredErrorCallback(deferred, 16)
        )
        // For example, a page with 3 kept items gives Success(3, true), and an empty page gives
        // Success(0, false).
        return when (val result = deferred.await()) {
            is SimpleResult.Success<*, *> -> PageLoadResult.Success(
                (result.data as List<*>).size,
                (result.data as List<*>).isNotEmpty()
            )
            is SimpleResult.Failure<*, *> -> PageLoadResult.Error(result.error as CommandError)
        }
    }
}
