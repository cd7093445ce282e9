/*
 * Sets each picker size's column count, with every size sharing one 400 dp maximum height.
 */
package com.syrino.android.features.reactions.constants

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

enum class DefaultEmojiPickerSize(val columnCount: Int) {
    Small(12),
    Medium(10),
    Large(8),
    ;

    val maxHeight: Dp = 400.dp
}
