/*
 * Draws the dismiss button over the profile image. It picks a back arrow when the full-screen
 * dialog has a backstack and a cross otherwise. The content description is chosen to match the
 * icon. Either way, the click calls FragmentNavigator.handleBackPressed, so only the icon and its
 * label differ.
 */
package com.syrino.android.features.profile.screens

import com.syrino.android.app.navigation.FragmentNavigator
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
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

object ProfileIconButtonContent {
  @Composable
  operator fun invoke(scope: RowScope) {
    // Select based on navigation context
    val (iconId, iconDescription) = if (FullScreenContainerDialog.hasBackstack()) {
      // Example: with a backstack present, the user sees a back arrow labelled with the back
      // string.
      R.drawable.ic_back to MNString.fromStringRes(R.string.back)
    } else {
      R.drawable.ic_cross to MNString.fromStringRes(R.string.close)
    }

    // The button is inset from the start edge by spacing150 and pinned to the top-start corner.
    Box(
      modifier = Modifier.padding(start = MNTheme.spaces.spacing150),
      contentAlignment = Alignment.TopStart
    ) {
      IconButtonComponent(
        model = IconButtonModel(
          iconRes = iconId,
          contentDescription = iconDescription,
          size = IconButtonSize.Small,
          style = IconButtonStyle.OnImage,
          onClick = { FragmentNavigator.handleBackPressed() }
        )
      )
    }
  }
}
