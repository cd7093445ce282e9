/*
 * Turns the callback-based NetworkPresenter user calls into suspend functions that return a
 * SimpleResult. Each method creates a CompletableDeferred and passes the presenter two callbacks,
 * one completing it with Success and one with Failure. It then suspends on await until one of them
 * fires. Every call passes FragmentNavigator.subscriptionHandler as the first argument.
 */
package com.syrino.android.data.services

import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.json.UserData
import com.syrino.android.data.result.SimpleResult
import kotlinx.coroutines.CompletableDeferred

class UserServiceImpl : UserService {

    override suspend fun getUser(
        networkId: Long,
        userToken: String
    ): SimpleResult<UserData, CommandError> {
        // A CompletableDeferred completes only once, so if both callbacks fire, only the first
        // result is returned and the later complete call has no effect.
        val deferred = CompletableDeferred<SimpleResult<UserData, CommandError>>()
        NetworkPresenter.getUser(
            FragmentNavigator.subscriptionHandler,
            networkId,
            userToken,
            { deferred.complete(SimpleResult.Success(it)) },
            { deferred.complete(SimpleResult.Failure(it)) }
        )
        // Suspends until a callback completes the deferred; if neither callback ever runs, this
        // call stays suspended until its coroutine is cancelled.
        return deferred.await()
    }

    override suspend fun getUserBubbleErrors(
        networkId: Long,
        userToken: String
    ): SimpleResult<UserData, CommandError> {
        val deferred = CompletableDeferred<SimpleResult<UserData, CommandError>>()
        // Same wrapping as getUser, but it calls the presenter's bubble-errors variant.
        NetworkPresenter.getUserBubbleErrors(
            FragmentNavigator.subscriptionHandler,
            networkId,
            userToken,
            { deferred.complete(SimpleResult.Success(it)) },
            { deferred.complete(SimpleResult.Failure(it)) }
        )
        return deferred.await()
    }

    override suspend fun saveUser(data: Map<String, Any>): SimpleResult<UserData, CommandError> {
        val deferred = CompletableDeferred<SimpleResult<UserData, CommandError>>()
        NetworkPresenter.saveUser(
            FragmentNavigator.subscriptionHandler,
            data,
            { deferred.complete(SimpleResult.Success(it)) },
            { deferred.complete(SimpleResult.Failure(it)) }
        )
        return deferred.await()
    }
}
