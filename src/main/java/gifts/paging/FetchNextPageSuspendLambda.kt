package gifts.paging

import com.syrino.android.features.gamification.managers.GiftTransactionsPageableModel

// Loads the next page of gift transactions.
class FetchNextPageSuspendLambda(val model: GiftTransactionsPageableModel) : suspend () -> Any? {

    /**
     * Returns whatever fetchNext yields, untyped as Any?.
     */
    override suspend fun invoke(): Any? = model.fetchNext()
}
