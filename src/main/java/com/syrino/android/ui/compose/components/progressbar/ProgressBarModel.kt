package com.syrino.android.ui.compose.components.progressbar

import androidx.compose.runtime.Immutable

/**
 * A progress bar's value (0 to 1), or an indeterminate bar that animates on its own.
 */
@Immutable
data class ProgressBarModel(
    val progress: Float = 0f,
    val isIndeterminate: Boolean = false,
)
