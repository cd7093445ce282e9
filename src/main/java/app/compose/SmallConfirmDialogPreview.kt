package app.compose

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import app.bindings.StateToggleAction
import com.syrino.android.ui.dialogs.compose.SmallDialog

/**
 * The small dialog of the demo, drawn in place with every dialog element; dismissing it sets
 * [showDialog] to false.
 */
class SmallConfirmDialogPreview(private val showDialog: MutableState<Boolean>) {

  @Composable
  operator fun invoke() {
    val onDismiss = remember { StateToggleAction(showDialog, 2) }
    SmallDialog(onDismiss = onDismiss, content = { val scope = this; with(SmallDialogPreviewContent) { scope() } }).Content()
  }

}
