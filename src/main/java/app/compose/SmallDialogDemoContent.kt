/*
 * Shows a primary button and, while a remembered boolean is true, a small confirmation dialog
 * preview. The flag starts true, so the dialog is already open on first composition.
 */
package app.compose

import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import app.bindings.StateToggleAction
import com.syrino.android.ui.compose.components.button.SimpleButtonComponent
import com.syrino.android.ui.compose.components.button.SimpleButtonModel
import com.syrino.android.ui.compose.components.button.SimpleButtonSize
import com.syrino.android.ui.compose.components.button.SimplePrimaryButtonStyle

object SmallDialogDemoContent {

  @Composable
  operator fun invoke() {
    val showDialog = remember { mutableStateOf(true) }

    SimpleButtonComponent(
      model = SimpleButtonModel(
        text = "Click to open",
        onClick = remember { StateToggleAction(showDialog, 1) }
      ),
      style = SimplePrimaryButtonStyle(size = SimpleButtonSize.Medium),
    )

    // Reading showDialog.value subscribes this composable, so a change recomposes it and adds or
    // removes the dialog.
    if (showDialog.value) {
      // The dialog shares the button action's state holder.
      SmallConfirmDialogPreview(showDialog).invoke()
    }
  }

}
