package com.syrino.android.app.realtime

import com.pusher.client.AuthorizationFailureException
import com.pusher.client.ChannelAuthorizer
import timber.log.Timber

/**
 * Authorizes the app's private and presence channels through [delegate] (the server's
 * "pusher/auth" endpoint), writing each request and failure to the debug log.
 */
class RealtimeAuthorizer(private val delegate: ChannelAuthorizer) : ChannelAuthorizer {

    @Throws(AuthorizationFailureException::class)
    override fun authorize(channelName: String?, socketId: String?): String {
        Timber.d("Authorizing realtime channel %s", channelName)
        return try {
            delegate.authorize(channelName, socketId)
        } catch (e: AuthorizationFailureException) {
            Timber.w(e, "Realtime channel %s was not authorized", channelName)
            throw e
        }
    }
}
