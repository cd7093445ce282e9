/*
 * Keeps an open post detail screen in step with bus events while it is at least STARTED. Edits to
 * the shown post copy the new data in and reload the post from the server. Deleting the post or
 * losing membership closes the screen. Account, membership and schedule changes refresh the parts
 * they affect.
 */
package com.syrino.android.features.feed.screens

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import com.syrino.android.data.models.User
import com.syrino.android.extensions.getEventBus
import com.syrino.android.features.flexspaces.api.SolmeBexCommentedPageVisibilityChangedEvent

/**
 * repeatOnLifecycle suspends until the fragment is destroyed, starting collection each time it
 * reaches STARTED and cancelling it when it drops below.
 */
suspend fun collectPostDetailLifecycle(fragment: PostDetailFragment) = fragment.repeatOnLifecycle(Lifecycle.State.STARTED) {
    fragment.getEventBus().subscribe().collect {
        with(fragment) {
            // Visibility events, the ones hidePageVisibility and showPageVisibility send on this
            // same bus, are skipped here.
            if (it is SolmeBexCommentedPageVisibilityChangedEvent) return@collect

            if (it is CurrentUserUpdatedEvent) {
                onAccountUpdated(mPost)
            }

            // isValidPostEvent keeps events about other posts from touching this screen.
            if (it is PostUpdatedEvent && isValidPostEvent(it.post)) {
                val updatedPost = ContentModel.postModelClassFactory(it.getPost())
                copyDataToPost(updatedPost!!)
                // After the local copy, the post is requested again by its entity id so the screen
                // ends up with the server's version.
                RequestQueue.addRequest(
                    ModelLoadRequest(
                        ContentResponses.SinglePostResponse::class.java,
                        NetworkUtil.URL_LOAD_POST.with() + mPost.getEntityId(),
                        fragment
                    )
                )
            }

            if (it is PostDeletedEvent && isValidPostEvent(it.post)) {
                dismiss()
            }

            if (it is SpaceMembershipCreateEvent.SpaceMembershipCreateResponseEvent) {
                // A membership response closes the screen when the user is not a member of
                // mNetwork, and otherwise refreshes account state and content.
                if (!User.current().isMember(mNetwork)) {
                    dismiss()
                } else {
                    onAccountUpdated(mPost)
                    onRefresh()
                }
            }

            if (it is SpaceScheduleUpdatedEvent) {
                Scheduling.getInstance()
                    .loadAttendeeList(mNetwork.id, mSpacePostScheduleComponent.eventScheduleId, mSpacePostScheduleComponent)
            }
        }
    }
}
