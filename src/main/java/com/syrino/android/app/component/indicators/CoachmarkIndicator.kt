/*
 * Shows a fixed 30dp tutorial badge by hosting a BadgeView inside Compose. Because the icon and
 * colors are hard-coded, only a factory is given and no update step.
 */
package com.syrino.android.app.component.indicators

import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.icons.MNIcon
import com.syrino.android.data.constants.BadgeType
import com.syrino.android.models.view.BadgeModel
import com.syrino.android.ui.views.BadgeView

@Composable
fun CoachmarkIndicator(
  modifier: Modifier = Modifier
) {
  AndroidView(
    modifier = modifier
      .size(30.dp)
      .semantics {
        // Role.Image gives accessibility services a role for the hosted view.
        role = Role.Image
      },
    factory = { context ->
      BadgeView(context).apply {
        // The model is set once when the view is created and never changes afterwards.
        setModel(BadgeModel(
          type = BadgeType.Icon,
          icon = MNIcon.getIconResId(MNIcon.TUTORIAL),
          backgroundColor = MNColor.purple_5,
          foregroundColor = MNColor.white,
        ))
      }
    }
  )
}
