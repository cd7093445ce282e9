package com.syrino.android.app.theme

/** What a colour lambda picks from: whether its component is selected, and the theme's colours. */
data class SelectedColors(
    val isSelected: Boolean,
    val defaultColors: MNColors,
)
