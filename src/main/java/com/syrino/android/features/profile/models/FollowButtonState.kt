package com.syrino.android.features.profile.models

/**
 * State of the follow button on another member's profile; [onClick] is what a tap does.
 */
sealed class FollowButtonState {
    data object Loading : FollowButtonState()

    class Following(val onClick: () -> Unit) : FollowButtonState()

    class NotFollowing(val onClick: () -> Unit) : FollowButtonState()
}
