/*
 * Hosts a BadgeView showing the live badge for a given size. The badge model is remembered per
 * size and dark mode. Its resolved colors and the model itself are published as custom semantics,
 * so the node can be inspected without reaching into the view.
 */
package com.syrino.android.app.component.indicators

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.data.constants.BadgeSize
import com.syrino.android.models.view.BadgeModel
import com.syrino.android.ui.compose.MNPreview
import com.syrino.android.ui.compose.semantics.backgroundColor
import com.syrino.android.ui.compose.semantics.badgeModel
import com.syrino.android.ui.compose.semantics.foregroundColor
import com.syrino.android.ui.compose.semantics.iconColor
import com.syrino.android.ui.views.BadgeView

@Composable
fun LiveActivityIndicator(
  modifier: Modifier = Modifier,
  size: BadgeSize =  BadgeSize.MICRO,
) {

  val isDarkMode = MNTheme.colors.isDarkMode
  // The model is rebuilt only when size or dark mode changes. For example, switching to dark mode
  // yields a new live badge, which the update block then pushes to the existing view.
  val model = remember(size, isDarkMode) {
    BadgeModel.createLiveBadge(size, isDarkMode = isDarkMode)
  }

  // Colors are resolved against the current Context here, so the semantics block can publish them
  // as resolved values next to the model.
  val backgroundColor = model.backgroundColor.get(LocalContext.current)
  val foregroundColor = model.foregroundColor.get(LocalContext.current)
  val rightIconColorOverride = model.rightIconColorOverride.get(LocalContext.current)

  AndroidView(
    modifier = modifier
      .clip(RoundedCornerShape(4.dp))
      .semantics {
        this.backgroundColor = backgroundColor
        this.foregroundColor = foregroundColor
        badgeModel = model
        iconColor = rightIconColorOverride
      },
    factory = { context ->
      BadgeView(context).apply {
        // setModel runs on creation here; the update step below passes later models from remember
        // to the existing view.
        setModel(model)
      }
    },
    update = { view ->
      view.setModel(model)
    }
  )
}


/**
 * The preview wraps the indicator in MNTheme because the indicator reads MNTheme.colors to decide
 * dark mode.
 */
@MNPreview
@Composable
fun LiveActivityIndicatorPreview() {
  MNTheme {
    LiveActivityIndicator()
  }
}
