package com.syrino.android.app.navigation.commands

import com.syrino.android.app.models.spaces.Spaces
import com.syrino.android.ui.dialogs.FullScreenContainerDialog
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.features.flexspaces.data.OwnableSpaceFeature

/**
 * JvmOverloads exposes the defaulted parameters to Java callers as overloads, in declaration
 * order.
 */
class NavigateToSpace @JvmOverloads constructor(
    val spaceId: Long,
    val referralToken: String? = null,
    val inviteToken: String? = null,
    val selectedFeature: OwnableSpaceFeature? = null,
    val spacePageCommentId: Long? = null,
    val eventPageCommentId: Long? = null,
    showSpinner: Boolean = false,
    onSuccess: MNAction = MNAction {},
    onError: MNConsumer<CommandError>? = null,
    dismissDialogs: Boolean = false,
    val shouldExitOnboarding: Boolean = false,
    forceRefresh: Boolean = false,
) : NavigationCommand(onSuccess, onError, showSpinner, true), SolmeBexNavigationCommand {
    init {
        // With forceRefresh the space is fetched again even when it is cached.
        if (forceRefresh) Spaces.removeCached(spaceId)
        // The space opens in the main screen, so a full-screen dialog over it is closed first; the
        // onboarding screens (welcome checklist) shown in that container are left the same way.
        if (dismissDialogs || shouldExitOnboarding) FullScreenContainerDialog.dismissIfShowing()
    }

    /** With [popOnSuccess], the popup this was started from is closed once the space is open. */
    constructor(
        spaceId: Long,
        popOnSuccess: Boolean,
        onSuccess: MNAction = MNAction {},
        onError: MNConsumer<CommandError>? = null,
    ) : this(
        spaceId,
        onSuccess = if (popOnSuccess) MNAction { FullScreenContainerDialog.dismissIfShowing(); onSuccess.run() } else onSuccess,
        onError = onError,
    )

    /** With [forceLoad], the space is fetched again even when it is cached. */
    constructor(
        spaceId: Long,
        onSuccess: MNAction,
        onFailure: MNConsumer<CommandError>?,
        forceLoad: Boolean,
    ) : this(spaceId, onSuccess = onSuccess, onError = onFailure) {
        if (forceLoad) Spaces.removeCached(spaceId)
    }

    /** Opens [spaceFeature] of the space, scrolled to a comment of its space or event page. */
    constructor(
        spaceId: Long,
        spaceFeature: OwnableSpaceFeature?,
        onSuccess: MNAction,
        onFailure: MNConsumer<CommandError>?,
        scrollToSpacePageCommentId: Long? = null,
        scrollToEventPageCommentId: Long? = null,
    ) : this(
        spaceId,
        selectedFeature = spaceFeature,
        spacePageCommentId = scrollToSpacePageCommentId,
        eventPageCommentId = scrollToEventPageCommentId,
        onSuccess = onSuccess,
        onError = onFailure,
    )

    // Routed to the main tab for handling.
    override fun shouldBeHandledByMainTab(): Boolean = true
}
