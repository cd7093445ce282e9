package com.syrino.android.ui.dialogs.compose

/**
 * Palette of a small dialog: follow the system dark mode, or force light or dark.
 */
enum class SmallDialogTheme
{
    Default,
    Light,
    Dark,
}
