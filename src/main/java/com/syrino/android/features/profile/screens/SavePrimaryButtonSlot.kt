/*
 * Holds a ProfileEditFragment and, through Content(), draws a small primary save button at the end
 * of a row. The label is resolved through the fragment, and a tap asks the fragment's view model
 * to save the profile.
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
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.ui.compose.components.button.SimpleButtonComponent
import com.syrino.android.ui.compose.components.button.SimpleButtonModel
import com.syrino.android.ui.compose.components.button.SimpleButtonSize
import com.syrino.android.ui.compose.components.button.SimplePrimaryButtonStyle

class SavePrimaryButtonSlot(val fragment: ProfileEditFragment) {
  @Composable
  fun RowScope.Content() {
    Box(
      modifier = Modifier.padding(end = MNTheme.spaces.spacing150),
      contentAlignment = Alignment.TopStart
    ) {
      SimpleButtonComponent(
        model = SimpleButtonModel(
          text = fragment.resolveString(R.string.save),
          onClick = { fragment.viewModel.onSaveProfile(fragment) { FragmentNavigator.handleBackPressed() } }
        ),
        style = SimplePrimaryButtonStyle(size = SimpleButtonSize.Small)
      )
    }
  }
}
