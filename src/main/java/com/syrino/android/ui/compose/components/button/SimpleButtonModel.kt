package com.syrino.android.ui.compose.components.button

import androidx.annotation.DrawableRes
import androidx.compose.runtime.Immutable

/**
 * Label, click action and state of a SimpleButtonComponent. A loading button shows a spinner in
 * place of its label and ignores clicks, as does a disabled one.
 */
@Immutable
data class SimpleButtonModel(
    val text: String = "",
    val onClick: () -> Unit = {},
    val isLoading: Boolean = false,
    val enabled: Boolean = true,
    @DrawableRes val iconRes: Int? = null,
)
