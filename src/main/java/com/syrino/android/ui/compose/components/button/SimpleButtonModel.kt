package com.syrino.android.ui.compose.components.button

import androidx.annotation.DrawableRes
import androidx.compose.runtime.Immutable

/**
 * Label, click action, icons and state of a SimpleButtonComponent. A loading button shows a
 * spinner in place of its label and ignores clicks, as does a disabled one.
 *
 * Callers name some settings differently; each alias below, when given, wins over the main
 * parameter: [label] for [text], [action] for [onClick], [startIcon] / [leadingIconId] / [icon]
 * for [iconRes] (the icon before the label), [isEnabled] for [enabled]. The resolved values are
 * displayText, clickAction, leadingIcon and isButtonEnabled.
 */
@Immutable
data class SimpleButtonModel(
    val text: String = "",
    val onClick: () -> Unit = {},
    val isLoading: Boolean = false,
    val enabled: Boolean = true,
    @DrawableRes val iconRes: Int? = null,
    /** An icon after the label. */
    @DrawableRes val endIcon: Int? = null,
    val label: String? = null,
    val action: (() -> Unit)? = null,
    @DrawableRes val startIcon: Int? = null,
    @DrawableRes val leadingIconId: Int? = null,
    @DrawableRes val icon: Int? = null,
    val isEnabled: Boolean? = null,
) {
    val displayText: String
        get() = label ?: text

    val clickAction: () -> Unit
        get() = action ?: onClick

    @get:DrawableRes
    val leadingIcon: Int?
        get() = startIcon ?: leadingIconId ?: icon ?: iconRes

    val isButtonEnabled: Boolean
        get() = isEnabled ?: enabled
}
