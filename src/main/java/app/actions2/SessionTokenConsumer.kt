/*
 * Resolves and activates a user session in steps. The mode chooses the step, and the untyped
 * holder, extra and callback fields are cast to what that step needs. Mode 1 receives a resolved
 * UserTokenData. It activates directly when the stored token already matches, stores the token and
 * activates when none is stored, and otherwise terminates the old session. In that last case it
 * passes a mode 2 instance, so storing and activating the new token happens in that consumer. Mode
 * 0 is a separate path that adds fetched child comments to a post detail.
 */
package app.actions2

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppSession
import com.syrino.android.app.managers.AppSessionResult
import com.syrino.android.data.constants.PaginationDirection
import com.syrino.android.data.json.ListData
import com.syrino.android.data.json.UserTokenData
import com.syrino.android.features.content.shared.data.PostDetail
import com.syrino.android.presenters.utils.SubscriptionHandler
import java.io.Serializable
import timber.log.Timber

class SessionTokenConsumer(val mode: Int, val userId: Long, val holder: Any?, val extra: Any?, val callback: Any?) : MNConsumer<Any?>, Serializable {

    /**
     * Builds the mode 2 instance, keeping the token data in holder and the handler in extra so the
     * else branch can store and activate that token when it is called.
     */
    constructor(userId: Long, tokenData: UserTokenData, handler: SubscriptionHandler, callback: Function1<*, *>) : this(2, userId, tokenData, handler, callback)

    @Suppress("UNCHECKED_CAST")
    override fun acceptThrows(value: Any?) {
        val holderValue = holder
        val extraValue = extra
        val callbackValue = callback
        val result = value
        when (mode) {
            0 -> {
                // Mode 0 expects holder to be the PostDetail and extra the PaginationDirection,
                // and userId is the value passed on to addChildComments.
                val data = result as ListData<com.syrino.android.data.json.CommentData>
                Timber.d("Fetched ${data.size()} children comments")
                (holderValue as PostDetail).addChildComments(userId, extraValue as PaginationDirection, data)
                MNCallback.safeInvoke(callbackValue as MNAction)
            }
            1 -> {
                val data = result as UserTokenData
                val userId = userId
                Timber.d("Resolved User Token [${data.tokenString}] from MUAT [${holderValue as String}]. MFA required? ${data.mfaRequired}, MFA Setup Required? ${data.mfaTotpSetup.isNotEmpty()}")
                when {
                    // The stored token string is compared with the resolved one. An identical
                    // token needs no storing, only activation.
                    AppSession.hasUserToken(userId) && AppSession.getUserToken(userId) == data.tokenString -> {
                        Timber.d("User session identical to MUAT-resolved session. Switching to Session...")
                        AppSession.activateSession(extraValue as SubscriptionHandler, userId, callbackValue as (AppSessionResult) -> Unit, data.mfaRequired, data.mfaTotpSetup)
                    }
                    AppSession.hasUserToken(userId) -> {
                        Timber.d("Terminating existing session ${AppSession.getUserToken(userId)}...")
                        AppSession.terminateSession(extraValue as SubscriptionHandler, userId, true, SessionTokenConsumer(userId, data, extraValue, callbackValue as Function1<*, *>))
                    }
                    else -> {
                        Timber.d("Injecting new session and activating...")
                        AppSession.storeUserToken(userId, data.tokenString)
                        AppSession.activateSession(extraValue as SubscriptionHandler, userId, callbackValue as (AppSessionResult) -> Unit, data.mfaRequired, data.mfaTotpSetup)
                    }
                }
            }
            else -> {
                val sessionResult: AppSessionResult = result as AppSessionResult
                Timber.d("Injecting new session and activating...")
                // The result value is only cast, not read further. The new token comes from the
                // UserTokenData held since construction.
                AppSession.storeUserToken(userId, (holderValue as UserTokenData).tokenString)
                AppSession.activateSession(extraValue as SubscriptionHandler, userId, callbackValue as (AppSessionResult) -> Unit, holderValue.mfaRequired, holderValue.mfaTotpSetup)
            }
        }
    }
}
