/*
 * Navigation request for a space feed, carrying optional referral and invite tokens and a content
 * type. It offers two constructors that differ only in parameter order and names, and it always
 * asks to be handled by the main tab.
 */
package com.syrino.android.app.navigation.commands

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError

/**
 * The fourth positional parameter is contentType here but listener in the secondary constructor,
 * so a positional call with an MNAction in that slot reaches the secondary one.
 */
class NavigateToFeed(
    val spaceId: Long,
    val referralToken: String? = null,
    val inviteToken: String? = null,
    val contentType: String? = null,
    onSuccess: MNAction = MNAction {},
    onError: MNConsumer<CommandError>? = null
) : NavigationCommand(onSuccess, onError), SolmeBexNavigationCommand, NetworkNavigationCommand {
    /** The deep-link form: [listener] and [resultListener] are the callbacks, [postTypeFilter] the content type. */
    constructor(
        spaceId: Long,
        referralToken: String? = null,
        inviteToken: String? = null,
        listener: MNAction,
        resultListener: MNConsumer<CommandError>?,
        postTypeFilter: String? = null,
    ) : this(spaceId, referralToken, inviteToken, postTypeFilter, listener, resultListener)

    override fun shouldBeHandledByMainTab() = true
}
