/*
 * Provides shared profile text pieces: body text that can switch to the link colour, and a column
 * that puts a heading above optional content with a spacer between them. FlowRowWithTitle reuses
 * that heading and hands its items, renderer and optional leading and footer slots to
 * PersonFlowRowTitle.
 */
package com.syrino.android.features.profile.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.ui.compose.components.text.TextComponent
import com.syrino.android.ui.compose.components.text.TextModel

const val COLLAPSED_LONG_TEXT_MAX_LINES = 6

@Composable
internal fun BodyText(
    text: MNString,
    isLink: Boolean = false,
    onClick: (() -> Unit)? = null,
    modifier: Modifier = Modifier,
) = TextComponent(
    model = TextModel(
        text = text,
        color = when {
            // Colour depends only on isLink; onClick is passed through separately, so clickable
            // text without isLink still uses the secondary colour.
            isLink -> MNTheme.colors.textLink
            else -> MNTheme.colors.textSecondary
        }
    ),
    style = MNTheme.typography.body,
    modifier = modifier,
    onClick = onClick
)

@Composable
fun <T> FlowRowWithTitle(
    title: MNString,
    subtitle: MNString? = null,
    items: Collection<T>,
    renderer: @Composable (T) -> Unit,
    leadingContent: (@Composable () -> Unit)? = null,
    modifier: Modifier = Modifier,
    footerContent: (@Composable () -> Unit)? = null,
) {
    // A top padding of zero puts the flow row right under the title, unlike HeaderText's default
    // spacing100 gap.
    HeaderText(title, modifier, 0.dp) {
        PersonFlowRowTitle(subtitle, items, leadingContent, renderer, footerContent)
    }
}

@Composable
@JvmName("HeaderText_942rkJo")
internal fun HeaderText(
    text: MNString,
    modifier: Modifier = Modifier,
    topPadding: Dp = MNTheme.spaces.spacing100,
    content: (@Composable () -> Unit)? = null,
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        TextComponent(
            model = TextModel(
                text = text,
                color = MNTheme.colors.primaryText
            ),
            style = MNTheme.typography.heading5
        )

        // With null content only the heading is drawn, with no trailing gap; otherwise the
        // topPadding spacer comes first.
        content?.let {
            Spacer(Modifier.padding(top = topPadding))
            content()
        }
    }
}
