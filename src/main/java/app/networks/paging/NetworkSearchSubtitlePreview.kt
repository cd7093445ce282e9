/*
 * Preview of the newer list item with neither chip nor subtitle: the chip is simply not passed and
 * the subtitle is MNString.EMPTY, leaving the name to stand alone.
 */
package app.networks.paging

import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview

import com.syrino.android.app.models.strings.MNString
import com.syrino.android.extensions.empty
import com.syrino.android.features.onboarding.external.screens.searchnetwork.screens.networkSearchListItem

@Preview
@Composable
private fun NetworkSearchSubtitlePreview() {
    networkSearchListItem(
        name = MNString.fromString("Cool w/ no chip or subtitle"),
        subtitle = MNString.EMPTY,
        String.empty(),
        onClick = {}
    )
}
