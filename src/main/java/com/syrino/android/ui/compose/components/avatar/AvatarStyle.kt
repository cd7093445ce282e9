package com.syrino.android.ui.compose.components.avatar

import com.syrino.android.ui.compose.components.avatar.single.SingleAvatarShape

/**
 * How an avatar is drawn: its size and outline shape.
 */
interface AvatarStyle
{
    val size: AvatarSize
    val shape: SingleAvatarShape
}

/** A member: round. */
data class MemberAvatarStyle(val avatarSize: AvatarSize = AvatarSize.MEDIUM) : AvatarStyle
{
    override val size: AvatarSize get() = avatarSize
    override val shape: SingleAvatarShape get() = SingleAvatarShape.CIRCLE
}

/** A space or network: a rounded square. */
data class SpaceAvatarStyle(val avatarSize: AvatarSize = AvatarSize.MEDIUM) : AvatarStyle
{
    override val size: AvatarSize get() = avatarSize
    override val shape: SingleAvatarShape get() = SingleAvatarShape.SQUARE
}

/** A badge image: a rounded square. */
data class BadgeAvatarStyle(val avatarSize: AvatarSize = AvatarSize.MEDIUM) : AvatarStyle
{
    override val size: AvatarSize get() = avatarSize
    override val shape: SingleAvatarShape get() = SingleAvatarShape.SQUARE
}

/** A plain avatar with no special treatment: round. */
data class BasicAvatarStyle(val avatarSize: AvatarSize = AvatarSize.MEDIUM) : AvatarStyle
{
    override val size: AvatarSize get() = avatarSize
    override val shape: SingleAvatarShape get() = SingleAvatarShape.CIRCLE
}

/** The avatar beside a notification: round. */
data class NotificationAvatarStyle(
    override val size: AvatarSize = AvatarSize.LARGE,
    override val shape: SingleAvatarShape = SingleAvatarShape.CIRCLE,
) : AvatarStyle
