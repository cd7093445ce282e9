package com.syrino.android.ui.compose.components.avatar.single

/**
 * Outline of an avatar: round for people, a rounded square for spaces and networks.
 */
enum class SingleAvatarShape
{
    CIRCLE,
    SQUARE,
}
