package com.syrino.android.app.managers

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.data.models.User
import com.syrino.android.data.repositories.UserRepository
import com.syrino.android.data.result.SimpleResult
import com.syrino.android.presenters.utils.SubscriptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/**
 * Fetches the user of the current network with [userToken] (bypassing the cache), makes it the
 * session's current user and reports the AppSessionResult to [onComplete]. Launched as a block in
 * [handler]'s lifecycle scope (the [continuation] argument of its callers is not used).
 */
class UserRefreshCoroutine(
    private val userToken: String,
    private val onComplete: MNConsumer<Any?>,
    private val handler: SubscriptionHandler?,
    @Suppress("UNUSED_PARAMETER") continuation: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        when (val result = UserRepository.getUser(AppSession.currentNetwork.id, userToken, true)) {
            is SimpleResult.Success -> {
                AppSession.currentUser = User.from(result.data)
                onComplete.accept(AppSessionResult.success())
            }
            is SimpleResult.Failure -> onComplete.accept(AppSessionResult.failure(result.error))
        }
    }
}
