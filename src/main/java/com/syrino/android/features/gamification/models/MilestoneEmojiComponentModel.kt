package com.syrino.android.features.gamification.models

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import com.syrino.android.app.theme.MNTextStyle

/**
 * A milestone emoji in the given text style, on a circle of the given colour and size when both
 * are set.
 */
data class MilestoneEmojiComponentModel(
    val emoji: String,
    val style: MNTextStyle,
    val backgroundSize: Dp? = null,
    val backgroundColor: Color? = null,
)
