/*
 * Fixed spinner diameters. The icon button sizes use them for their busy state.
 */
package com.syrino.android.ui.compose.components.spinner

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * Spinner diameters.
 */
enum class SpinnerSize(val size: Dp)
{
    SIZE_16(16.dp),
    SIZE_24(24.dp),
    SIZE_40(40.dp),
}
