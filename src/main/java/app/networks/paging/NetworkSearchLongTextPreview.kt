/*
 * Preview of the legacy list item with the private chip kept and a name and subtitle long enough
 * to exceed a typical row, to see how both lines behave when text runs out of room.
 */
package app.networks.paging

import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview

import com.syrino.android.app.models.strings.MNString
import com.syrino.android.extensions.empty
import com.syrino.android.features.onboarding.external.screens.searchnetwork.screens.legacyNetworkSearchListItem

@Preview
@Composable
private fun NetworkSearchLongTextPreview() {
    legacyNetworkSearchListItem(
        name = MNString.fromString("Cool Network blah blah blah blah"),
        subtitle = MNString.fromString("\uD83D\uDE0E The coolest network \uD83D\uDE0E blah blah blah blah blah blah bl"),
        String.empty(),
        chip = MNString.fromString("Private"),
        onClick = {}
    )
}
