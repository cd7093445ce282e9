package com.syrino.android.app.models

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.presenters.utils.SubscriptionHandler

/**
 * A model that loads more data right after it was fetched (e.g. a space's course outline); the
 * fetch completes only when this is done.
 */
interface OnAfterFetchHandler {
    fun onAfterFetch(handler: SubscriptionHandler?, onSuccess: MNAction, onError: MNConsumer<CommandError>)
}
