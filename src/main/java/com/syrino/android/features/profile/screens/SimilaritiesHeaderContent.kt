/*
 * Lays out the similarities section of a profile in a column: a header row with an icon and a
 * title naming the person, a small spacer, then whatever content the caller supplies. The modifier
 * and person are fixed when the object is built. The content lambda is passed on each call, so one
 * instance can wrap different bodies.
 */
package com.syrino.android.features.profile.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.syrino.android.R
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.data.models.Person
import com.syrino.android.ui.compose.components.icon.IconComponent
import com.syrino.android.ui.compose.components.icon.IconModel
import com.syrino.android.ui.compose.components.spacer.VerticalSpacer050
import com.syrino.android.ui.compose.components.text.TextComponent
import com.syrino.android.ui.compose.components.text.TextModel

class SimilaritiesHeaderContent(
  val modifier: Modifier,
  val person: Person
) {

  @Composable
  operator fun invoke(content: @Composable () -> Unit) {
    Column(
      modifier = modifier,
      verticalArrangement = Arrangement.Top,
      horizontalAlignment = Alignment.Start
    ) {
      Row(
        modifier = Modifier,
        horizontalArrangement = Arrangement.spacedBy(MNTheme.spaces.spacing100),
        verticalAlignment = Alignment.CenterVertically
      ) {
        // The icon is decorative: it has an empty description and no click handler, and it is
        // sized to 20dp.
        IconComponent(
          model = IconModel(
            iconId = R.drawable.ic_profile_similarities,
            tint = MNTheme.colors.icon,
            contentDescription = MNString.EMPTY,
            onClick = null
          ),
          modifier = Modifier.size(20.dp)
        )

        // The title string is formatted with the person's first name.
        TextComponent(
          model = TextModel(
            text = MNString.fromStringRes(R.string.profile_similarities_section_header_title, person.firstName),
            color = MNTheme.colors.primaryTextColor
          ),
          style = MNTheme.typography.heading5
        )
      }

      // The spacer separates the header row from the caller's content below it.
      VerticalSpacer050()

      content()
    }
  }
}
