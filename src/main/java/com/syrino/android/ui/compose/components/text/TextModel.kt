package com.syrino.android.ui.compose.components.text

import androidx.compose.runtime.Immutable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import com.syrino.android.app.models.strings.MNString

/**
 * What TextComponent draws: the text and how it is laid out. An unspecified color keeps the color
 * of the text style.
 *
 * @param isRichText the text is HTML and is drawn with its markup and links
 * @param includeStyle also treats the text as HTML (the samples pass it for HTML text)
 * @param value another name for [text]; when given it wins (see displayText)
 * @param textColor another name for [color]; when specified it wins (see displayColor)
 */
@Immutable
data class TextModel(
    val text: MNString = MNString.EMPTY,
    val color: Color = Color.Unspecified,
    val maxLines: Int = Int.MAX_VALUE,
    val overflow: TextOverflow = TextOverflow.Clip,
    val fontWeight: FontWeight? = null,
    val hasShadow: Boolean = false,
    val hasStrikethrough: Boolean = false,
    val isRichText: Boolean = false,
    val includeStyle: Boolean = false,
    val isSelectable: Boolean = false,
    val singleLine: Boolean = false,
    val value: MNString? = null,
    val textColor: Color = Color.Unspecified,
    /** The text size follows the system font scale (false: the style's size as drawn at scale 1). */
    val includeScaledFont: Boolean = true,
)
{
    /** The text to draw: [value] when given, else [text]. */
    val displayText: MNString
        get() = value ?: text

    /** The color to draw with: [textColor] when specified, else [color]. */
    val displayColor: Color
        get() = if (textColor != Color.Unspecified) textColor else color

    val isHtml: Boolean
        get() = isRichText || includeStyle
}
