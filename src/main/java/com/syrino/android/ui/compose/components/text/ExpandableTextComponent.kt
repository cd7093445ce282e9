package com.syrino.android.ui.compose.components.text

import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.rememberTextMeasurer
import androidx.compose.ui.text.withStyle
import com.syrino.android.R
import com.syrino.android.app.theme.MNTextStyle
import com.syrino.android.app.theme.MNTheme

/**
 * A text that is clipped once it reaches the max lines. A user is then able to click to expand the
 * element.
 *
 * @param text The text to display
 * @param style The [MNTextStyle] for the text
 * @param maxLines Max amount of lines before the text is clipped
 * @param modifier Compose modifier
 * @param textModifier Compose mofidier for text element
 * @param linkStyle A richtext style
 * @param expanded If true then all the text will be shown.
 */
@Composable
fun ExpandableTextComponent(
    text: String,
    style: MNTextStyle,
    maxLines: Int,
    modifier: Modifier = Modifier,
    textModifier: Modifier = Modifier,
    linkStyle: MNTextStyle = MNTheme.typography.bodyBold.copyWithColor(
        MNTheme.colors.textLink
    ),
    expanded: Boolean = false,
)
{
    // Seeded once from the expanded parameter; later changes to that argument do not reset the
    // toggled state.
    val isExpanded = remember { mutableStateOf(expanded) }
    val isOverFlowing = remember { mutableStateOf(false) }
    val visibleTextIndex = remember { mutableIntStateOf(0) }
    // The number of characters from the cut point up to the next space.
    val hiddenTextCount = remember { mutableIntStateOf(0) }

    val showMoreText = stringResource(R.string.text_show_more)
    val showLessText = stringResource(R.string.text_show_less)

    // Both widths are in pixels from the text measurer; the show-more width includes a leading
    // space, matching the span appended after the ellipsis.
    val spaceWidth = measureTextWidth(" ", style.style)
    val showMoreWidth = measureTextWidth(showMoreText, linkStyle.style) + spaceWidth

    val shortenedText = buildAnnotatedString {
        if (isOverFlowing.value) {
            // Collapsed: cut at the measured index, trim, drop the partial word plus one more
            // character, then strip trailing spaces or dots so the ellipsis isn't doubled.
            if (!isExpanded.value) {
                // Drop the hidden characters and any trailing whitespace or dots, then add ellipses
                append(
                    text.substring(0, visibleTextIndex.intValue)
                        .trim()
                        .dropLast(hiddenTextCount.intValue + 1)
                        .dropLastWhile { it.isWhitespace() || it == '.' }
                )
                append("…")
                withStyle(linkStyle.style.toSpanStyle()) {
                    append(" ")
                    append(showMoreText)
                }
            } else {
                // Show less portion
                append(text)
                withStyle(linkStyle.style.toSpanStyle()) {
                    append(" ")
                    append(showLessText)
                }
            }
        } else {
            append(text)
        }
    }

    // The callback is re-created only when the widths or maxLines change; it writes state, which
    // causes the next composition to rebuild the shortened text.
    val textLayoutResult = remember(showMoreWidth, maxLines, spaceWidth) {
        { result: TextLayoutResult ->
            if (maxLines > 0 && result.didOverflowHeight) {
                isOverFlowing.value = true
                // Uses the character offset at the right edge of the last allowed line
                // (maxLines - 1, zero-based), moved left by the show-more width.
                visibleTextIndex.intValue = result.getOffsetForPosition(
                    Offset(
                        result.getLineRight(maxLines - 1) - showMoreWidth,
                        (result.getLineTop(maxLines - 1) + result.getLineBottom(maxLines - 1)) / 2f
                    )
                )
                // Counts the characters up to the next space so the partial word can be removed.
                hiddenTextCount.intValue = text.drop(visibleTextIndex.intValue)
                    .takeWhile { it != ' ' }
                    .count()
            }

            // Returns Unit explicitly so the lambda matches the (TextLayoutResult) -> Unit type
            // that onTextLayout expects.
            Unit
        }
    }

    Box(
        modifier = Modifier
            .clickable(enabled = isOverFlowing.value) { isExpanded.value = !isExpanded.value }
            .then(modifier),
        contentAlignment = Alignment.TopStart
    ) {
        Text(
            shortenedText,
            modifier = textModifier
                .fillMaxWidth()
                .animateContentSize(),
            maxLines = if (isExpanded.value) Int.MAX_VALUE else maxLines,
            onTextLayout = textLayoutResult,
            style = style.style
        )
    }
}

@Composable
fun measureTextWidth(text: String, style: TextStyle): Int
{
    // A text measurer is remembered per call site, so this must be called from composition.
    return rememberTextMeasurer().measure(text, style).size.width
}
