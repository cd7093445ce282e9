/*
 * Draws the localized edit label as a heading inside a row, using the theme's primary text colour
 * and heading5 style.
 */
package com.syrino.android.features.profile.screens

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.syrino.android.R
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.ui.compose.components.text.TextComponent
import com.syrino.android.ui.compose.components.text.TextModel

@Composable
fun RowScope.HeadingTextSlot() {
  TextComponent(
    model = TextModel(
      text = MNString.fromStringRes(R.string.edit),
      color = MNTheme.colors.primaryText
    ),
    style = MNTheme.typography.heading5,
    modifier = Modifier.padding(
      horizontal = MNTheme.spaces.spacing150
    )
  )
}
