package com.syrino.android.ui.compose.components.avatar.stack

import androidx.compose.runtime.Immutable
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.syrino.android.ui.compose.components.avatar.AvatarSize
import com.syrino.android.ui.compose.components.avatar.AvatarStyle
import com.syrino.android.ui.compose.components.avatar.MemberAvatarStyle
import com.syrino.android.ui.compose.components.image.ImageModel

/** One avatar of a stack; [animate] makes it pop in when it first shows. */
@Immutable
data class AvatarStackItem(
    val id: Long,
    val image: ImageModel,
    val animate: Boolean = false,
)

/** The avatars of a stack, front first. */
@Immutable
data class AvatarStackModel(
    val items: List<AvatarStackItem>,
) {
    /** Same list as [items]. */
    val avatarItems: List<AvatarStackItem>
        get() = items
}

/**
 * Look of an avatar stack: the avatars' style, how much each one overlaps the previous one, how
 * many show at most, and the width of the ring that separates them.
 */
interface AvatarStackStyle
{
    val avatarStyle: AvatarStyle
    val overlap: Dp
    val maxVisible: Int
    val borderWidth: Dp
}

/** A general-purpose stack of small member avatars. */
data class DefaultAvatarStackStyle(
    override val avatarStyle: AvatarStyle = MemberAvatarStyle(AvatarSize.SMALL),
    override val overlap: Dp = 8.dp,
    override val maxVisible: Int = 5,
    override val borderWidth: Dp = 2.dp,
) : AvatarStackStyle

/** The tiny stack of reply participants beside a chat message's replies button. */
object RepliesStackStyle : AvatarStackStyle
{
    override val avatarStyle: AvatarStyle = MemberAvatarStyle(AvatarSize.MICRO)
    override val overlap: Dp = 6.dp
    override val maxVisible: Int = 3
    override val borderWidth: Dp = 1.dp
}
