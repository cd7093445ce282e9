package com.syrino.android.ui.compose.components.title

/**
 * Color schemes of the compose TitleComponent: fixed light or dark colors, the theme's semantic
 * colors, or transparent (blending into the enclosing surface).
 */
enum class ColorStyle
{
    LIGHT,
    DARK,
    SEMANTIC,
    TRANSPARENT,
}
