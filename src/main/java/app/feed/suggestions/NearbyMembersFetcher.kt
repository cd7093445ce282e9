/*
 * Turns a callback-based nearby-members request into a suspending call that returns a
 * PageLoadResult. fetch starts the request and suspends on a CompletableDeferred until a callback
 * completes it. invoke casts whatever value completes the deferred to PageLoadResult.
 */
package app.feed.suggestions

import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.contracts.PageLoadResult
import com.syrino.android.data.models.User
import kotlinx.coroutines.CompletableDeferred

/**
 * Fetches nearby members for the complete suggested members model
 */
class NearbyMembersFetcher(private val model: CompleteSuggestedMembersModel, private val unused: Any? = null) : suspend () -> PageLoadResult {

    override suspend fun invoke(): PageLoadResult = fetch() as PageLoadResult

    /**
     * Fetches nearby members and waits until the request has answered
     */
    suspend fun fetch(): Any? {
        // The error callback completes this with PageLoadResult.Error. The success callback hands
        // it to the model's onNearbyMembersLoaded, so on that path await returns only once the
        // model completes it.
        val deferred = CompletableDeferred<Any?>()
        NetworkPresenter.getNearbyMember(
            FragmentNavigator.getSubscriptionHandler(),
            User.current().id,
            1,
            20,
            { response ->
                model.onNearbyMembersLoaded(response, deferred)
            },
            { error ->
                deferred.complete(PageLoadResult.Error(error))
            }
        )
        return deferred.await()
    }
}
