package app.compose

import androidx.compose.runtime.Composable
import com.syrino.android.extensions.toMNString
import com.syrino.android.ui.dialogs.compose.SecondGutterStyle
import com.syrino.android.ui.dialogs.compose.SmallDialogScope

/**
 * Preview content that exercises every small dialog element, each in a short and a long form, so
 * wrapping and padding can be checked.
 */
internal object SmallDialogPreviewContent {

  @Composable
  operator fun SmallDialogScope.invoke() {
    Title("Title".toMNString())
    Title("Long title OMG so long it's amazing".toMNString())
    Subtitle("Subtitle".toMNString())
    Subtitle("Long Subtitle OMG look at that padding".toMNString())
    Action(
      label = "Action".toMNString()
    ) { }
    Action(
      label = "Long Action what is this going to do, multiline stuff".toMNString()
    ) { }
    // With dismissOnExecute false, running the action leaves the dialog open.
    Action(
      label = "Action No Dismiss".toMNString(),
      action = { },
      dismissOnExecute = false,
    )
    GutterActions(
      firstLabel = "First Gutter".toMNString(),
      firstAction = { },
    )
    GutterActions(
      firstLabel = "First Gutter".toMNString(),
      firstAction = { },
      secondLabel = "Second Gutter".toMNString(),
      secondAction = { },
      secondGutterStyle = SecondGutterStyle.Primary,
    )
    // Both gutter buttons keep the dialog open when tapped, and the second uses the warning style.
    GutterActions(
      firstLabel = "No Dismiss".toMNString(),
      firstAction = { },
      firstDismissOnExecute = false,
      secondLabel = "No Dismiss".toMNString(),
      secondAction = { },
      secondGutterStyle = SecondGutterStyle.Warning,
      secondDismissOnExecute = false,
    )
  }

}
