/*
 * Renders a small icon button at the start of a row whose icon and label switch between back and
 * close, depending on FullScreenContainerDialog.hasBackstack(). Icon and content description come
 * from one pair, so the image and its accessibility label always match.
 */
package com.syrino.android.features.profile.screens

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.syrino.android.R
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.ui.compose.components.iconbutton.IconButtonComponent
import com.syrino.android.ui.compose.components.iconbutton.IconButtonModel
import com.syrino.android.ui.compose.components.iconbutton.IconButtonSize
import com.syrino.android.ui.compose.components.iconbutton.IconButtonStyle
import com.syrino.android.ui.dialogs.FullScreenContainerDialog

@Composable
fun RowScope.LongTextFieldIconButton() {
  // Chosen on every composition, so a change in FullScreenContainerDialog.hasBackstack() only
  // shows after recomposition. With a backstack the button reads back, otherwise close.
  val (iconRes, label) =
    if (FullScreenContainerDialog.hasBackstack()) {
      R.drawable.ic_back_arrow to MNString.fromStringRes(R.string.back)
    } else {
      R.drawable.ic_close to MNString.fromStringRes(R.string.close)
    }

  // Start padding of spacing150 sets the button in from the row's leading edge, and TopStart pins
  // it to the box's top start corner.
  Box(
    modifier = Modifier.padding(start = MNTheme.spaces.spacing150),
    contentAlignment = Alignment.TopStart
  ) {
    IconButtonComponent(
      IconButtonModel(
        iconRes = iconRes,
        contentDescription = label,
        size = IconButtonSize.Small,
        style = IconButtonStyle.Default,
        onClick = remember { {  } }
      )
    )
  }
}
