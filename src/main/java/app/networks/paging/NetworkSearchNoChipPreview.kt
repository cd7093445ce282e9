/*
 * Preview of the newer networkSearchListItem, called without any chip argument, showing a name and
 * a plain subtitle.
 */
package app.networks.paging

import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview

import com.syrino.android.app.models.strings.MNString
import com.syrino.android.extensions.empty
import com.syrino.android.features.onboarding.external.screens.searchnetwork.screens.networkSearchListItem

@Preview
@Composable
private fun NetworkSearchNoChipPreview() {
    // Unlike the legacy calls in the other previews, this one passes no chip parameter.
    networkSearchListItem(
        name = MNString.fromString("Cool Network w/ no chip"),
        subtitle = MNString.fromString("cool subtitle is coooooool"),
        String.empty(),
        onClick = {}
    )
}
