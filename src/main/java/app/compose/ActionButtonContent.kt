/*
 * Renders one text label in the theme's primary text color and large label typography, centered
 * horizontally with vertical padding. An instance holds the label, and callers invoke it like a
 * composable function, passing a RowScope.
 */
package app.compose

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.ui.compose.components.text.TextComponent
import com.syrino.android.ui.compose.components.text.TextModel

class ActionButtonContent(
  private val label: MNString,
) {
  @Composable
  operator fun invoke(
    scope: RowScope,
  ) {
    // Padding comes before wrapContentHeight, so the text keeps its own measured height and sits
    // vertically centered inside the space left after the spacing150 padding above and below.
    TextComponent(
      model = TextModel(
        text = label,
        color = MNTheme.colors.primaryTextColor,
      ),
      style = MNTheme.typography.labelLarge.copyWithAlignment(TextAlign.Center),
      modifier = Modifier
        .padding(vertical = MNTheme.spaces.spacing150)
        .wrapContentHeight(align = Alignment.CenterVertically),
    )
  }
}
