package com.syrino.android.ui.compose.components.icon

import androidx.annotation.DrawableRes
import androidx.compose.runtime.Immutable
import androidx.compose.ui.graphics.Color
import com.syrino.android.app.models.strings.MNString

/**
 * A drawable icon with its tint, the description read by accessibility services, and an optional
 * click action. Some callers name the drawable [icon] or [iconId] and the tint [color]; those win
 * when given (see drawableRes and displayTint).
 */
@Immutable
data class IconModel(
    @DrawableRes val iconRes: Int = 0,
    val tint: Color = Color.Unspecified,
    val contentDescription: MNString = MNString.EMPTY,
    val onClick: (() -> Unit)? = null,
    @DrawableRes val icon: Int = 0,
    @DrawableRes val iconId: Int = 0,
    val color: Color = Color.Unspecified,
) {
    /** The drawable to show: [icon], else [iconId], else [iconRes]. */
    @get:DrawableRes
    val drawableRes: Int
        get() = when
        {
            icon != 0 -> icon
            iconId != 0 -> iconId
            else -> iconRes
        }

    /** The tint: [color] when specified, else [tint]. */
    val displayTint: Color
        get() = if (color != Color.Unspecified) color else tint
}
