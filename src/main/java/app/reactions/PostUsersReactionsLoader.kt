/*
 * Loads one page of the users who reacted to a post in a space with a given emoji, and turns a
 * callback-based network request into a suspending call. The space, post, emoji, page and page
 * size come from the model, and the success and failure callbacks share one deferred that invoke
 * waits on.
 */
package app.reactions

import com.syrino.android.app.network.CommandError
import com.syrino.android.data.json.ListData
import com.syrino.android.features.reactions.data.UsersReactionsData

import app.lambdas2.DispatchingLambda
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.features.chat.compose.models.PostUsersReactionsPageableModel
import reactions.channels.PageLoadCompleter
import kotlinx.coroutines.CompletableDeferred

internal class PostUsersReactionsLoader(
    private val model: PostUsersReactionsPageableModel,
) : suspend () -> Any? {
    override suspend fun invoke(): Any? {
        // Each call makes its own deferred, so one invoke never waits on another call's request.
        val deferred = CompletableDeferred<Any?>()
        NetworkPresenter.getPostUsersReactionsWithEmoji(
            FragmentNavigator.subscriptionHandler,
            model.spaceId,
            model.postId,
            model.baseEmoji,
            model.page,
            model.perPage,
            (DispatchingLambda(model, deferred, 4) as (ListData<UsersReactionsData>) -> Unit),
            (PageLoadCompleter(deferred, 6) as (CommandError) -> Unit)
        )
        // Suspends until one of the two callbacks completes the deferred, since they are the only
        // holders of it.
        return deferred.await()
    }
}
