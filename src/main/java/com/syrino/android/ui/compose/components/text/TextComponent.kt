/*
 * Draws a TextModel as Compose Text. Model and style are each resolved from alternative
 * parameters. The text is read from the model's MNString and, for HTML, parsed into an annotated
 * string whose URL links can go to a handler. Model flags then adjust the style, and click and
 * long-click handling is attached. The result is optionally made selectable.
 */
package com.syrino.android.ui.compose.components.text

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.text.selection.SelectionContainer
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shadow
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.LinkAnnotation
import androidx.compose.ui.text.fromHtml
import androidx.compose.ui.text.style.TextDecoration
import com.syrino.android.app.theme.MNTextStyle
import com.syrino.android.app.theme.MNTheme

/**
 * Draws a TextModel with an MNTextStyle. HTML text keeps its markup; its links go to
 * onLinkClicked when given. textModel, textStyle and typography are the names some callers use
 * for model and style.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun TextComponent(
    model: TextModel? = null,
    style: MNTextStyle? = null,
    modifier: Modifier = Modifier,
    onClick: (() -> Unit)? = null,
    onLongClick: (() -> Unit)? = null,
    onLinkClicked: ((String) -> Unit)? = null,
    textModel: TextModel? = null,
    textStyle: MNTextStyle? = null,
    typography: MNTextStyle? = null,
)
{
    // The first non-null of model and textModel wins. With neither, a default TextModel is drawn.
    val textModelValue = model ?: textModel ?: TextModel()
    // The style is resolved in the same way: style, then textStyle, then typography, else the
    // theme's body style.
    val mnStyle = style ?: textStyle ?: typography ?: MNTheme.typography.body
    val context = LocalContext.current
    val raw = textModelValue.displayText.get(context)

    // The parsed text is kept across recompositions. It is rebuilt only when the raw text, the
    // HTML flag or the link handler changes.
    val text = remember(raw, textModelValue.isHtml, onLinkClicked) {
        if (textModelValue.isHtml)
        {
            // Only URL annotations reach onLinkClicked; other kinds of link annotation are dropped
            // before the handler.
            AnnotatedString.fromHtml(
                raw,
                linkInteractionListener = onLinkClicked?.let { handler ->
                    { link: LinkAnnotation -> (link as? LinkAnnotation.Url)?.let { handler(it.url) } }
                }
            )
        }
        else
        {
            AnnotatedString(raw)
        }
    }

    var textStyleValue = mnStyle.style
    if (textModelValue.fontWeight != null) textStyleValue = textStyleValue.copy(fontWeight = textModelValue.fontWeight)
    if (textModelValue.hasShadow)
    {
        // This is a half-transparent black shadow 2px below the glyphs, with a 4px blur.
        textStyleValue = textStyleValue.copy(shadow = Shadow(Color.Black.copy(alpha = 0.5f), Offset(0f, 2f), 4f))
    }
    if (textModelValue.hasStrikethrough) textStyleValue = textStyleValue.copy(textDecoration = TextDecoration.LineThrough)
    // Dividing by fontScale cancels the system scaling. A 16sp style at scale 1.3 becomes about
    // 12.3sp, which draws at the size of 16sp at scale 1. Sizes in em are left alone.
    if (!textModelValue.includeScaledFont && textStyleValue.fontSize.isSp)
    {
        textStyleValue = textStyleValue.copy(fontSize = textStyleValue.fontSize / androidx.compose.ui.platform.LocalDensity.current.fontScale)
    }

    val clickModifier = if (onClick != null || onLongClick != null)
    {
        // combinedClickable needs an onClick, so a no-op wrapper runs when only a long click is
        // set.
        Modifier.combinedClickable(onClick = { onClick?.invoke() }, onLongClick = onLongClick)
    }
    else
    {
        Modifier
    }

    val content = @Composable {
        Text(
            text = text,
            modifier = modifier.then(clickModifier),
            color = textModelValue.displayColor,
            maxLines = if (textModelValue.singleLine) 1 else textModelValue.maxLines,
            softWrap = !textModelValue.singleLine,
            overflow = textModelValue.overflow,
            style = textStyleValue,
        )
    }

    // The same content is drawn either way; SelectionContainer only lets the user select its text.
    if (textModelValue.isSelectable) SelectionContainer { content() } else content()
}
