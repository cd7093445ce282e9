package app.recycler.pagination

import com.syrino.android.data.contracts.PageLoadResult
import com.syrino.android.data.contracts.PageLoadStrategy
import kotlinx.coroutines.CoroutineScope

// Fetches the next page from the strategy; yields null when there is no strategy.
internal class FetchMoreLambda(
  private val strategy: PageLoadStrategy?
) : suspend (CoroutineScope) -> PageLoadResult? {
  /**
   * The coroutine scope argument is not used; fetching runs in the caller's scope.
   */
  override suspend operator fun invoke(scope: CoroutineScope): PageLoadResult? =
    strategy?.fetchMore()
}
