package app.chat

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.style.TextOverflow
import app.compose.theme.primaryTextColor
import com.syrino.android.R
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.extensions.empty
import com.syrino.android.features.chat.compose.models.ChatRepliesBarModel
import com.syrino.android.ui.compose.components.text.TextComponent
import com.syrino.android.ui.compose.components.text.TextModel

private class RepliesBarContent(
  private val model: ChatRepliesBarModel,
) {
  @Composable
  fun RowScope.Content() {
    // The animated target is the reply count, so the fade runs whenever the reply
    // count changes; the content block draws the count label.
    AnimatedContent(
      targetState = model.replyCount,
      transitionSpec = { fadeIn() togetherWith fadeOut() },
      label = String.empty(),
    ) { targetCount ->
      // Drawn inside the animated block, with the pluralised label limited to
      // one line and ellipsised when too long.
      TextComponent(
        model = TextModel(
          text = MNString.fromPluralStringRes(R.plurals.replies_formatted_by_times, targetCount, targetCount),
          color = MNTheme.primaryTextColor,
          maxLines = 1,
          overflow = TextOverflow.Ellipsis
        ),
        style = MNTheme.typography.labelMediumBold
      )
    }
  }
}
