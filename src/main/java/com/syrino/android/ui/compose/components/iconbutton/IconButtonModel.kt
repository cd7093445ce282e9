package com.syrino.android.ui.compose.components.iconbutton

import androidx.annotation.DrawableRes

import com.syrino.android.app.models.strings.MNString

/**
 * Everything a single icon button needs to draw and react to clicks; the defaults give an enabled
 * button with no spinner and an icon that never flips.
 */
data class IconButtonModel(
    @DrawableRes val iconRes: Int,
    val contentDescription: MNString,
    val size: IconButtonSize,
    val style: IconButtonStyle,
    val onClick: () -> Unit,
    val isEnabled: Boolean = true,
    val showSpinner: Boolean = false,
    val mirrorIconInRTL: Boolean = false,
    /** Draws a thin ring in the icon colour around the button. */
    val showBorder: Boolean = false,
)
