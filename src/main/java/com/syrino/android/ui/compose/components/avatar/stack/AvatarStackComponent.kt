package com.syrino.android.ui.compose.components.avatar.stack

import androidx.compose.animation.core.Animatable
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.zIndex
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.ui.compose.components.avatar.single.SingleAvatarComponent
import com.syrino.android.ui.compose.components.avatar.single.SingleAvatarModel

/**
 * One avatar of a stack at [index] of [itemCount]: it sits above the ones after it (the row
 * around it overlaps the avatars, with a spacing of minus the style's overlap), and has a ring of [borderColor] (the surface color when
 * unspecified) that separates it from its neighbour.
 */
@Composable
fun AvatarStackItemContent(
    item: AvatarStackItem,
    index: Int,
    itemCount: Int,
    style: AvatarStackStyle,
    borderColor: Color = Color.Unspecified,
) {
    val ring = if (borderColor != Color.Unspecified) borderColor else MNTheme.colors.surface
    val scale = remember(item.id) { Animatable(if (item.animate) 0f else 1f) }
    LaunchedEffect(item.id, item.animate) {
        if (item.animate) scale.animateTo(1f)
    }
    Box(
        modifier = Modifier
            .zIndex((itemCount - index).toFloat())
            .scale(scale.value)
            .clip(CircleShape)
            .background(ring)
            .padding(style.borderWidth),
        contentAlignment = Alignment.Center,
    ) {
        SingleAvatarComponent(
            model = SingleAvatarModel(imageModel = item.image),
            style = style.avatarStyle,
        )
    }
}

/** The model's avatars side by side, each overlapping the previous one, at most the style's maxVisible. */
@Composable
@JvmName("AvatarStackComponent_ww6aTOc")
fun AvatarStackComponent(
    model: AvatarStackModel,
    style: AvatarStackStyle = DefaultAvatarStackStyle(),
    modifier: Modifier = Modifier,
    borderColor: Color = Color.Unspecified,
) {
    val visible = model.items.take(style.maxVisible)
    // A negative spacing makes each avatar overlap the previous one and keeps the row as wide as
    // what it shows.
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.spacedBy(-style.overlap),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        visible.forEachIndexed { index, item ->
            AvatarStackItemContent(
                item = item,
                index = index,
                itemCount = visible.size,
                style = style,
                borderColor = borderColor,
            )
        }
    }
}
