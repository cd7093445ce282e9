package com.syrino.android.app.managers

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.data.json.UserTokenData
import com.syrino.android.features.onboarding.external.data.ExternalUserCredentials
import com.syrino.android.presenters.utils.SubscriptionHandler

/**
 * The sign-in finished for the user who was already signing in (same [credentials]): the network
 * being joined becomes the current one, the token is stored for it and the session is activated;
 * [onComplete] gets the session result.
 */
class ManageCompletedTokenSameUserCoroutine(
    private val tokenData: UserTokenData,
    private val handler: SubscriptionHandler,
    private val onComplete: MNConsumer<Any?>,
    private val credentials: ExternalUserCredentials,
) {
    suspend operator fun invoke() {
        if (AppSession.hasIntermediateNetwork) AppSession.promoteIntermediateNetwork()
        AppSession.storeUserToken(AppSession.currentNetwork.id, tokenData.tokenString)
        AppSession.activateSession(handler, AppSession.currentNetwork.id, { result -> onComplete.accept(result) })
    }
}
