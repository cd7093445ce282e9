/*
 * Renders a chat message as one themed label line, in the labelMediumBold style and the theme's
 * primary text colour.
 */
package app.chat

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.style.TextOverflow
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.extensions.toMNString
import com.syrino.android.ui.compose.components.text.TextComponent
import com.syrino.android.ui.compose.components.text.TextModel
import theme.primaryTextColor

@Composable
fun AnimatedContentScope.ChatMessageLabel(text: String) {
  // The text goes through toMNString before reaching TextComponent, and with maxLines of 1 and
  // Ellipsis a long message is cut off with "…" instead of wrapping.
  TextComponent(
    textModel = TextModel(
      text = text.toMNString(),
      color = primaryTextColor(MNTheme),
      overflow = TextOverflow.Ellipsis,
      maxLines = 1,
    ),
    style = MNTheme.typography.labelMediumBold,
  )
}
