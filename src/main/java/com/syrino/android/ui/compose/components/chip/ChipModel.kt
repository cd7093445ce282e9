/*
 * Holds everything ChipComponent needs to draw a chip. Only label is required, and the defaults
 * give a medium chip in the default style with no icons, color bar or spinner. As an immutable
 * data class, changes come through copy().
 */
package com.syrino.android.ui.compose.components.chip

import androidx.compose.runtime.Immutable
import androidx.compose.ui.graphics.Color
import com.syrino.android.app.models.images.ImageSource
import com.syrino.android.app.models.strings.MNString

@Immutable
data class ChipModel(
    val size: ChipSize = ChipSize.Medium,
    val style: ChipStyle = ChipStyle.Default,
    val leadingIcon: ImageSource? = null,
    val clipLeadingUrlImageToCircle: Boolean = true,
    val label: MNString,
    val trailingIcon: ImageSource? = null,
    val colorBar: Color? = null,
    val showSpinner: Boolean = false,
)
