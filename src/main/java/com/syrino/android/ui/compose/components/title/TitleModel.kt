package com.syrino.android.ui.compose.components.title

import androidx.compose.runtime.Immutable

/**
 * Settings of the compose TitleComponent: whether a back arrow is shown and the color style.
 */
@Immutable
data class TitleModel(
    val showBackArrow: Boolean = false,
    val colorStyle: ColorStyle = ColorStyle.SEMANTIC,
)
