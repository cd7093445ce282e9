/*
 * Fills a small dialog with sample content through the SmallDialogScope receiver: two titles, two
 * subtitles, three actions and three gutter rows, emitted in call order. Each group pairs a short
 * text with a long or variant one, so wrapping, padding and click options can be compared side by
 * side.
 */
package app.compose

import androidx.compose.runtime.Composable
import com.syrino.android.extensions.toMNString
import com.syrino.android.ui.dialogs.compose.SecondGutterStyle
import com.syrino.android.ui.dialogs.compose.SmallDialogScope

internal object SmallDialogPreviewContent {

  @Composable
  operator fun SmallDialogScope.invoke() {
    // The long texts exist to force line wrapping next to a short one.
    Title("Title".toMNString())
    Title("Long title OMG so long it's amazing".toMNString())
    Subtitle("Subtitle".toMNString())
    Subtitle("Long Subtitle OMG look at that padding".toMNString())
    // The trailing lambda is the click handler; every handler here is empty.
    Action(
      text = "Action".toMNString()
    ) { }
    Action(
      text = "Long Action what is this going to do, multiline stuff".toMNString()
    ) { }
    // Same as above but with dismissOnClick set to false.
    Action(
      text = "Action No Dismiss".toMNString(),
      onClick = { },
      dismissOnClick = false,
    )
    // Three rows cover one button, two buttons with a Primary second style, and two buttons with a
    // Warning style and both dismiss flags false.
    GutterActions(
      firstGutterText = "First Gutter".toMNString(),
      firstGutterOnClick = { },
    )
    GutterActions(
      firstGutterText = "First Gutter".toMNString(),
      firstGutterOnClick = { },
      secondGutterText = "Second Gutter".toMNString(),
      secondGutterOnClick = { },
      secondGutterStyle = SecondGutterStyle.Primary,
    )
    GutterActions(
      firstGutterText = "No Dismiss".toMNString(),
      firstGutterOnClick = { },
      firstDismissOnClick = false,
      secondGutterText = "No Dismiss".toMNString(),
      secondGutterOnClick = { },
      secondGutterStyle = SecondGutterStyle.Warning,
      secondDismissOnClick = false,
    )
  }

}
