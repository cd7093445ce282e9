/*
 * Shows the reply count of a message's replies bar as one ellipsized line of plural text. When the
 * count changes, the new label fades in while the old one fades out.
 */
package com.syrino.android.features.chat.compose

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.style.TextOverflow
import com.syrino.android.R
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.features.chat.compose.models.ChatRepliesBarModel
import com.syrino.android.ui.compose.components.text.TextComponent
import com.syrino.android.ui.compose.components.text.TextModel

/**
 * The label of a message's replies button ("3 replies"), on one line; it fades when the count
 * changes.
 */
@Composable
internal fun RowScope.RepliesBarContent(model: ChatRepliesBarModel) {
    // Keyed on replyCount, so each new count starts a cross-fade. The label reads the lambda's
    // count rather than the model's, so the outgoing label keeps its old number while it fades.
    // The count is passed twice: once to pick the plural form and once as the formatted number.
    AnimatedContent(
        targetState = model.replyCount,
        transitionSpec = { fadeIn() togetherWith fadeOut() },
        label = "replyCount",
    ) { count ->
        TextComponent(
            model = TextModel(
                text = MNString.fromPluralStringRes(R.plurals.replies_formatted_by_times, count, count),
                color = MNTheme.primaryTextColor,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            ),
            style = MNTheme.typography.labelMediumBold,
        )
    }
}
