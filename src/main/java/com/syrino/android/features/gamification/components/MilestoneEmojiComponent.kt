/*
 * Shows a milestone emoji as centered text, optionally on a filled circle, at a font size that
 * ignores the system font scale. The composable adds a circular background only when both a color
 * and a size are given. It then renders the emoji through TextComponent, using a style whose size
 * has the current font scale divided out by the private extensions below.
 */
package com.syrino.android.features.gamification.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.sp

import com.syrino.android.app.theme.MNTextStyle
import com.syrino.android.extensions.toMNString
import com.syrino.android.features.gamification.models.MilestoneEmojiComponentModel
import com.syrino.android.ui.compose.components.text.TextComponent
import com.syrino.android.ui.compose.components.text.TextModel

@Composable
fun MilestoneEmojiComponent(model: MilestoneEmojiComponentModel) {
    // Both color and size are required; if either is null, the box has no size or fill and just
    // wraps the text.
    val background: Modifier =
        if (model.backgroundColor != null && model.backgroundSize != null) {
            Modifier.size(model.backgroundSize)
                .background(color = model.backgroundColor, shape = CircleShape)
        } else Modifier

    Box(modifier = background, contentAlignment = Alignment.Center) {
        val textModel = TextModel(model.emoji.toMNString())

        // Example: 20.sp at font scale 1.5 becomes about 13.33.sp, which the system scales back to
        // 20sp on screen.
        val modifiedStyle = model.style.toNonScaled()

        TextComponent(model = textModel, style = modifiedStyle)
    }
}

/**
 * Composable because nonScaledSp reads LocalDensity, so it can only be called during composition.
 */
@Composable
private fun MNTextStyle.toNonScaled(): MNTextStyle =
    copy(style = style.copy(fontSize = style.fontSize.nonScaledSp))

// Font size with the system font scale divided out
private val TextUnit.nonScaledSp: TextUnit
    @Composable
    get() = (value / LocalDensity.current.fontScale).sp
