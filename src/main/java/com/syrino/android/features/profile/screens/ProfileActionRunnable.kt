/*
 * Three private extension functions share one name, and each returns a lambda instead of acting at
 * once, so the work runs only when the caller invokes it. The fragment variant launches a person
 * fetch on the lifecycle scope. The drawer variant dispatches navigation to a space and closes the
 * drawer on success. The event variant checks a group's live events.
 */
package com.syrino.android.features.profile.screens

import androidx.lifecycle.lifecycleScope

import com.syrino.android.app.analytics.ObjectType
import com.syrino.android.app.navigation.commands.NavigateToSpace
import com.syrino.android.app.realtime.events.PostActivityEvent
import com.syrino.android.features.drawer.components.collections.SolmeBexItemState
import com.syrino.android.features.drawer.pages.NavigationDrawerViewModel
import com.syrino.android.features.profile.constants.ProfileScrollTarget

import kotlinx.coroutines.launch

/**
 * Fetches the given person on the fragment's lifecycle scope.
 */
private fun ProfileFragment.ProfileActionRunnable(
    userId: Long,
    scrollTarget: ProfileScrollTarget,
): () -> Unit = {
    lifecycleScope.launch {
        FetchProfileScrollCoroutine(userId, scrollTarget)
    }
}

private fun NavigationDrawerViewModel.ProfileActionRunnable(
    apiId: Long,
    view: SolmeBexItemState,
): () -> Unit = {
    dispatchNavigation(NavigateToSpace(
        spaceId = apiId,
        onSuccess = { closeDrawer() },
    ))
    // Both indicator states map to the same object type
    if (view.activityIndicatorState != null) {
        ObjectType.MEMBER_FUNNEL
    } else {
        ObjectType.MEMBER_FUNNEL
    }
    view.id
}

private fun PostActivityEvent.ProfileActionRunnable(
    activityEventActionHandler: String,
    groupId: Long,
): () -> Unit = {
    if (activityEventActionHandler == "event" || activityEventActionHandler == "event_page") {
        // Only the handler values "event" and "event_page" trigger the check; any other string
        // leaves the lambda doing nothing.
        PostActivityEvent.checkSpaceLiveEvents(groupId)
    }
}
