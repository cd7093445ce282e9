package com.syrino.android.app.theme

import androidx.compose.runtime.Immutable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.TextUnit
import com.syrino.android.data.constants.FontWeights

/**
 * One text style of the app's typography; the copy helpers change a single aspect of it.
 */
@Immutable
data class MNTextStyle(val style: TextStyle) {
    val fontSize: TextUnit get() = style.fontSize

    fun copyWithWeight(newWeight: FontWeights) = MNTextStyle(style.copy(fontWeight = newWeight.fontWeight))

    fun copyWithAlignment(alignment: TextAlign) = MNTextStyle(style.copy(textAlign = alignment))

    fun copyWithColor(color: Color) = MNTextStyle(style.copy(color = color))
}
