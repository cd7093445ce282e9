package com.syrino.android.ui.compose.components.iconbutton

import androidx.annotation.DrawableRes
import com.syrino.android.app.models.strings.MNString

/**
 * Data model for a filled icon button.
 *
 * @property iconRes Resource ID of the icon to display
 * @property contentDescription MNString accessibility label
 * @property size Size of the button
 * @property onClick Callback invoked when button is clicked
 * @property isEnabled Whether the button is enabled (default: true)
 * @property showSpinner Whether a spinner is shown (default: false)
 * @property mirrorIconInRTL Whether the icon is mirrored in right-to-left layouts (default: false)
 */
data class FilledIconButtonModel(
  @param:DrawableRes val iconRes: Int,
  val contentDescription: MNString,
  val size: FilledIconButtonSize,
  val onClick: () -> Unit,
  val isEnabled: Boolean = true,
  val showSpinner: Boolean = false,
  val mirrorIconInRTL: Boolean = false,
)
