package com.syrino.android.app.managers

import com.syrino.android.app.actions.TokenCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.data.json.UserTokenData
import com.syrino.android.data.repositories.UserRepository
import com.syrino.android.data.result.SimpleResult

/**
 * A user token came in for the network being joined: fetches the user it signs in and hands the
 * token and the user to [tokenCallback]; a failed fetch goes to [onComplete] as the session result.
 */
class ApplyUserTokenCoroutine(
    private val tokenData: UserTokenData,
    private val tokenCallback: TokenCallback,
    private val onComplete: MNConsumer<Any?>,
) {
    suspend operator fun invoke() {
        val networkId = Network.intermediate(true).id
        when (val result = UserRepository.getUserBubbleErrors(networkId, tokenData.tokenString, true)) {
            is SimpleResult.Success -> tokenCallback.accept(tokenData.tokenString, result.data)
            is SimpleResult.Failure -> onComplete.accept(AppSessionResult.failure(result.error))
        }
    }
}
