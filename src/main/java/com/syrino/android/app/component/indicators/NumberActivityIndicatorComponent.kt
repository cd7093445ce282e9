/*
 * Draws a small rounded pill containing a one-line bold count, using the inverted fill and text
 * colors from MNTheme. The pill keeps a minimum size and grows with longer text. Its fill color is
 * also exposed through semantics.
 */
package com.syrino.android.app.component.indicators

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.data.constants.FontWeights
import com.syrino.android.ui.compose.components.text.TextComponent
import com.syrino.android.ui.compose.components.text.TextModel
import com.syrino.android.ui.compose.semantics.backgroundColor

@Composable
fun NumberActivityIndicator(
  amount: MNString,
  modifier: Modifier = Modifier,
) {
  val backgroundColor = MNTheme.colors.fillInverted
  // The minimum size comes before clip and background, so the rounded fill covers at least 24 by
  // 16 dp even for a single digit.
  val validModifier = modifier
    .defaultMinSize(
      minWidth = 24.dp,
      minHeight = 16.dp,
    )
    .clip(RoundedCornerShape(4.dp))
    .background(backgroundColor)

  Box(
    modifier = validModifier.semantics {
      // Publishes the fill as an ARGB Int through the custom backgroundColor key.
      this.backgroundColor = backgroundColor.toArgb()
    },
    contentAlignment = Alignment.Center,
  ) {
    // The text gets a 16dp minimum that includes its 4dp side padding. A short amount is centered
    // within the box's 24dp minimum width, while longer amounts widen the box.
    TextComponent(
      model = TextModel(
        text = amount,
        textColor = MNTheme.colors.textInverted,
        maxLines = 1,
      ),
      style = MNTheme.typography.labelSmall.copyWithWeight(FontWeights.Bold),
      modifier = Modifier
        .defaultMinSize(
            minWidth = 16.dp,
            minHeight = 16.dp,
        )
        .padding(
          start = 4.dp,
          end = 4.dp,
        )
    )
  }
}
