package com.syrino.android.ui.compose.components.icon

import androidx.annotation.DrawableRes
import androidx.compose.runtime.Immutable
import androidx.compose.ui.graphics.Color
import com.syrino.android.app.models.strings.MNString

/**
 * A drawable icon with its tint, the description read by accessibility services, and an optional
 * click action.
 */
@Immutable
data class IconModel(
    @DrawableRes val iconRes: Int,
    val tint: Color = Color.Unspecified,
    val contentDescription: MNString = MNString.EMPTY,
    val onClick: (() -> Unit)? = null,
)
