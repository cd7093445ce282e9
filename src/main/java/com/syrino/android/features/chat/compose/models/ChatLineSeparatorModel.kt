package com.syrino.android.features.chat.compose.models

import androidx.compose.ui.Alignment
import androidx.compose.ui.graphics.Color
import com.syrino.android.app.models.strings.MNString

/**
 * A separator line with text (such as a reply count); the text sits at the given alignment and
 * the line fills the rest. Null colours use the theme's.
 */
data class ChatLineSeparatorModel(
    val text: MNString,
    val textAlignment: Alignment.Horizontal = Alignment.CenterHorizontally,
    val textColorOverride: Color? = null,
    val lineColorOverride: Color? = null,
)
