package com.syrino.android.app.models.spaces

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.api.Space
import com.syrino.android.app.network.CommandError
import com.syrino.android.presenters.utils.SubscriptionHandler

/**
 * Where spaces of one kind come from: the session cache ([get]), or the server ([refresh]), or
 * whichever of the two has it ([getOrFetch]).
 */
interface SpaceRepository<out T : Space> {
    /** Answers the cached space, fetching it only when it is not cached. */
    fun getOrFetch(
        handler: SubscriptionHandler?,
        spaceId: Long,
        inviteToken: String? = null,
        referralToken: String? = null,
        onSuccess: MNConsumer<T>,
        onError: MNConsumer<CommandError>
    )

    /** Fetches the space from the server and caches it. */
    fun refresh(
        handler: SubscriptionHandler?,
        spaceId: Long,
        inviteToken: String? = null,
        referralToken: String? = null,
        onSuccess: MNConsumer<T>,
        onError: MNConsumer<CommandError>
    )

    /** [getOrFetch] without invite or referral token. */
    fun getOrFetch(
        handler: SubscriptionHandler?,
        spaceId: Long,
        onSuccess: MNConsumer<T>,
        onError: MNConsumer<CommandError>
    ) = getOrFetch(handler, spaceId, null, null, onSuccess, onError)

    /** [refresh] without invite or referral token. */
    fun refresh(
        handler: SubscriptionHandler?,
        spaceId: Long,
        onSuccess: MNConsumer<T>,
        onError: MNConsumer<CommandError>
    ) = refresh(handler, spaceId, null, null, onSuccess, onError)

    /** The cached space (an empty one when it is not cached). */
    operator fun get(spaceId: Long): T
}
