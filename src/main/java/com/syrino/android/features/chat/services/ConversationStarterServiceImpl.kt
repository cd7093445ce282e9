/*
 * Wraps NetworkPresenter.fetchConversationStarter, called with
 * FragmentNavigator.subscriptionHandler, in a suspend call that returns the starter text or a
 * CommandError.
 */
package com.syrino.android.features.chat.services

import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.result.SimpleResult
import kotlinx.coroutines.CompletableDeferred

class ConversationStarterServiceImpl : ConversationStarterService {
    override suspend fun fetch(recipientId: Long?): SimpleResult<String, CommandError> {
        val deferred = CompletableDeferred<SimpleResult<String, CommandError>>()
        // A null starter becomes an empty string and a null error becomes
        // CommandError.genericError(), so neither result branch carries null.
        NetworkPresenter.fetchConversationStarter(
            FragmentNavigator.subscriptionHandler,
            recipientId,
            { starter -> deferred.complete(SimpleResult.Success(starter.orEmpty())) },
            { error -> deferred.complete(SimpleResult.Failure(error ?: CommandError.genericError())) }
        )
        return deferred.await()
    }
}
