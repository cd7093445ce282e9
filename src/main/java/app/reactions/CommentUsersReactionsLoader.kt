/*
 * Loads one page of the users who reacted to a comment with a given emoji, and turns a
 * callback-based network request into a suspending call. The post, comment, emoji, page and page
 * size come from the model, and the success and failure callbacks share one deferred that invoke
 * waits on.
 */
package app.reactions

import com.syrino.android.data.json.ListData
import com.syrino.android.features.reactions.data.UsersReactionsData

import app.lambdas2.DispatchingLambda
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.features.chat.compose.models.CommentUsersReactionsPageableModel
import reactions.channels.PageLoadCompleter
import kotlinx.coroutines.CompletableDeferred

internal class CommentUsersReactionsLoader(
    private val model: CommentUsersReactionsPageableModel,
) : suspend () -> Any? {
    override suspend fun invoke(): Any? {
        // Each call makes its own deferred, so one invoke never waits on another call's request.
        val deferred = CompletableDeferred<Any?>()
        NetworkPresenter.getCommentUsersReactionsWithEmoji(
            FragmentNavigator.subscriptionHandler,
            model.postId,
            model.commentId,
            model.baseEmoji,
            model.page,
            model.perPage,
            (DispatchingLambda(model, deferred, 2) as (ListData<UsersReactionsData>) -> Unit),
            PageLoadCompleter(deferred, 4)
        )
        // Suspends until one of the two callbacks completes the deferred, since they are the only
        // holders of it.
        return deferred.await()
    }
}
