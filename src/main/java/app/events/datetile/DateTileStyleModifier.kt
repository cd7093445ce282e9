/*
 * Chains a 1dp border or a background onto the given modifier, both clipped to the theme's small
 * rounded corner.
 */
package app.events.datetile

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.syrino.android.app.theme.MNTheme
import com.syrino.android.features.events.components.datetile.DateTileStyle

/**
 * Applies either the style's border or its background, both with the theme's small corner radius.
 */
@Composable
fun DateTileStyle.toColorModifier(modifier: Modifier, bordered: Boolean): Modifier {
  // Only the chosen branch's color is dereferenced, so a bordered style may leave backgroundColor
  // null, but a null borderColor here throws NullPointerException.
  return if (bordered) {
    modifier
      .border(1.dp, borderColor!!(), RoundedCornerShape(MNTheme.radii.small))
  }
  else {
    modifier
      .background(backgroundColor!!(), RoundedCornerShape(MNTheme.radii.small))
  }
}
