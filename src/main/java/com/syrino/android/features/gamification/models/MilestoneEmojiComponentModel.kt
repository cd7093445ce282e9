package com.syrino.android.features.gamification.models

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import com.syrino.android.app.theme.MNTextStyle

/**
 * A milestone emoji in the given text style, on a circle of the given colour and size when both
 * are set. [onEmojiClick] is the tap on the emoji, if any.
 */
data class MilestoneEmojiComponentModel(
    val emoji: String,
    val textStyle: MNTextStyle,
    val size: Dp? = null,
    val color: Color? = null,
    val onEmojiClick: (() -> Unit)? = null,
) {
    /** The form with a fixed circle size and background colour (the previews). */
    constructor(emoji: String, textStyle: MNTextStyle, fixedSize: Dp, backgroundColor: Color) :
        this(emoji, textStyle, size = fixedSize, color = backgroundColor)

    /** The form with the component's own names (the game center). */
    constructor(emoji: String, style: MNTextStyle, imageSize: Dp?, backgroundColor: Color?) :
        this(emoji, style, size = imageSize, color = backgroundColor)

    // The names MilestoneEmojiComponent reads (stored, so it can smart-cast them).
    val style: MNTextStyle = textStyle
    val backgroundSize: Dp? = size
    val backgroundColor: Color? = color
}
