/*
 * Draws one row of the location picker list from a config that holds the location, the chevron
 * flag and the row's index. The row fills the width and is at least 48 dp tall. A tap hands the
 * row's LocationData to onItemSelected. The name takes all spare width, and the chevron, when
 * shown, sits at the right end.
 */
package com.syrino.android.features.location.screens

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp

import com.syrino.android.R
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.data.json.LocationData
import com.syrino.android.extensions.toMNString
import com.syrino.android.ui.compose.components.icon.IconComponent
import com.syrino.android.ui.compose.components.icon.IconModel
import com.syrino.android.ui.compose.components.text.TextComponent
import com.syrino.android.ui.compose.components.text.TextModel

/** What one row of the location list shows: the place, whether it leads on, and its position. */
data class LocationItemRendererConfig(
    val locationData: LocationData,
    val showChevron: Boolean,
    val indexInList: Int,
)

/** A row of the location list: the place's name, with a chevron when it leads to a further step. */
@Composable
fun BaseItemRenderer(
    config: LocationItemRendererConfig,
    onItemSelected: (LocationData) -> Unit,
) {
    /**
     * Clickable is placed before padding, so taps on the padding also select the row. The test tag
     * carries the index, so index 2 gives the tag "Location 2".
     */
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .heightIn(min = 48.dp)
            .clickable { onItemSelected(config.locationData) }
            .padding(horizontal = MNTheme.spaces.spacing200, vertical = MNTheme.spaces.spacing100)
            .testTag("Location ${config.indexInList}"),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // A weight of 1f gives the name the room the chevron leaves, so a long name does not push
        // the icon out of the row.
        TextComponent(
            model = TextModel(text = config.locationData.location.toMNString(), color = MNTheme.colors.textPrimary),
            style = MNTheme.typography.body,
            modifier = Modifier.weight(1f),
        )
        // The flag comes from the config, so rows without a further step show only the name.
        if (config.showChevron) {
            IconComponent(model = IconModel(iconRes = R.drawable.ic_chevron_right, tint = MNTheme.colors.icon, contentDescription = MNString.EMPTY))
        }
    }
}
