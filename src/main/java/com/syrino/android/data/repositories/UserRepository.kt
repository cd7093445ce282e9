/*
 * Wraps UserServiceImpl and sends user fetches through a SimpleDebounceCache keyed by user token,
 * with the force flag passed on as forceExecute. On saves, tokensByUserId maps a user id back to
 * its token, so the cached entry can be refreshed on success or dropped on failure.
 */
package com.syrino.android.data.repositories

import com.syrino.android.app.network.CommandError
import com.syrino.android.data.json.UserData
import com.syrino.android.data.result.SimpleResult
import com.syrino.android.data.services.UserServiceImpl
import com.syrino.android.data.utils.SimpleDebounceCache
import java.util.concurrent.ConcurrentHashMap

object UserRepository {
    internal val userService = UserServiceImpl()
    private val userCache = SimpleDebounceCache<String, UserData>(3_000)
    internal val tokensByUserId = ConcurrentHashMap<Long, String>()

    suspend fun getUser(
        networkId: Long,
        userToken: String,
        forceFetch: Boolean = false
    ) : SimpleResult<UserData, CommandError> {
        return userCache.execute(
            key = userToken,
            forceExecute = forceFetch,
            operation = {
                userService.getUser(networkId, userToken)
            }
        )
    }

    suspend fun getUserBubbleErrors(
        networkId: Long,
        userToken: String,
        force: Boolean = false
    ): SimpleResult<UserData, CommandError> {
        // Uses the same cache and key as getUser, so both methods read and write the same entry
        // for a given token.
        return userCache.execute(
            key = userToken,
            forceExecute = force,
            operation = {
                userService.getUserBubbleErrors(networkId, userToken)
            }
        )
    }

    suspend fun saveUser(data: Map<String, Any>): SimpleResult<UserData, CommandError> {
        return userService.saveUser(data).also { result ->
            if (result is SimpleResult.Success)
                // A successful save only updates the cache when a token is already recorded for
                // the returned id; otherwise the cache is left unchanged.
                tokensByUserId[result.data.id]?.let { token ->
                    userCache.put(
                        key = token,
                        value = result.data
                    )
                }
            else if (result is SimpleResult.Failure)
                (data["id"] as? Long)?.let { userId ->
                    tokensByUserId[userId]?.let { token ->
                        userCache.remove(token)
                        // This branch is reached only when the request's id is a Long; an Int id
                        // of 5, for example, fails the cast, and nothing is removed. When it
                        // matches, both the cached user and the token mapping are dropped.
                        tokensByUserId.remove(userId)
                    }
                }
        }
    }
}
