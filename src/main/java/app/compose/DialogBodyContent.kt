/*
 * Lays out a small dialog's body as a full-width, top-aligned, start-aligned column with vertical
 * padding, then lets the dialog emit its content into it. The column's receiver, the dialog and
 * the dialog's popupLayoutState are bundled into one SmallDialogScopeImpl, and the dialog's Body
 * runs against that scope.
 */
package app.compose

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.ui.dialogs.compose.BaseSmallDialog
import com.syrino.android.ui.dialogs.compose.SmallDialogScopeImpl

class DialogBodyContent(
  private val dialog: BaseSmallDialog<*>,
) {
  @Composable
  operator fun invoke(
    scope: BoxScope,
  ) {
    Column(
      modifier = Modifier
        .fillMaxWidth()
        .padding(vertical = MNTheme.spaces.spacing300),
      verticalArrangement = Arrangement.Top,
      horizontalAlignment = Alignment.Start,
    ) {
      // Inside Column, this is the ColumnScope, so whatever Body emits through bodyScope is placed
      // in this column.
      val bodyScope = SmallDialogScopeImpl(
        dialog = dialog,
        popupLayoutState = dialog.popupLayoutState,
        columnScope = this,
      )
      // with(dialog) makes the dialog the receiver, so Body declared for it can be called on
      // bodyScope.
      with(dialog) { bodyScope.Body() }
    }
  }
}
