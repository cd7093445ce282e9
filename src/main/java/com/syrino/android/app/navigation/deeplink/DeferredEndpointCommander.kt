package com.syrino.android.app.navigation.deeplink

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.contexts.MBApplication

/**
 * The server fetches a deep link needs before it can be handled (see
 * [DeepLinkContext.fetchRelevantData]); each keeps what it fetched on the link.
 */
object DeferredEndpointCommander {

    /** Checks the link's invite token with the server and keeps the invite on [context]. */
    fun fetchInviteData(context: DeepLinkContext, onSuccess: MNAction, onError: MNConsumer<CommandError>) {
        NetworkPresenter.getInviteToken(
            MBApplication.mainActivity,
            context.networkId,
            context.inviteTokenParam,
            MNConsumer {
                context.inviteData = it
                onSuccess.run()
            },
            onError
        )
    }
}
