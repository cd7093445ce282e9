package com.syrino.android.ui.compose.components.avatar.single

/**
 * The mark drawn on a single avatar: recent activity, online, chat turned off, blocked, or none.
 */
sealed interface SingleAvatarIndicator
{
    object Activity : SingleAvatarIndicator
    object Online : SingleAvatarIndicator
    object ChatOff : SingleAvatarIndicator
    object Blocked : SingleAvatarIndicator
    object None : SingleAvatarIndicator
}
