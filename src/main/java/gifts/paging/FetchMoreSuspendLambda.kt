package gifts.paging

import com.syrino.android.features.gamification.managers.GiftTransactionsPageableModel
import kotlinx.coroutines.CoroutineScope

// Fetches more items with the model's next page strategy and passes the result to the callback.
class FetchMoreSuspendLambda(
    val callback: (Any?) -> Unit,
    val model: GiftTransactionsPageableModel
) : suspend (CoroutineScope) -> Unit {

    /**
     * The scope parameter is unused; with() makes fetchMore resolve against the model's
     * nextPageLoadStrategy.
     */
    override suspend fun invoke(scope: CoroutineScope) = with(model.nextPageLoadStrategy) {
        callback(fetchMore())
    }
}
