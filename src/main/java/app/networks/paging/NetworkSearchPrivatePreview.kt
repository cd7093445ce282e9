/*
 * Preview of the legacy list item with the private chip and MNString.EMPTY as its subtitle,
 * showing how the row looks when the subtitle has no text.
 */
package app.networks.paging

import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview

import com.syrino.android.app.models.strings.MNString
import com.syrino.android.extensions.empty
import com.syrino.android.features.onboarding.external.screens.searchnetwork.screens.legacyNetworkSearchListItem

@Preview
@Composable
private fun NetworkSearchPrivatePreview() {
    legacyNetworkSearchListItem(
        name = MNString.fromString("Cool Network"),
        subtitle = MNString.EMPTY,
        String.empty(),
        chip = MNString.fromString("Private"),
        onClick = {}
    )
}
