/*
 * Design-time preview of the legacy network list item with a private chip and a subtitle framed by
 * escaped surrogate-pair characters, to check how non-ASCII text renders.
 */
package app.networks.paging

import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview

import com.syrino.android.app.models.strings.MNString
import com.syrino.android.extensions.empty
import com.syrino.android.features.onboarding.external.screens.searchnetwork.screens.legacyNetworkSearchListItem

@Preview
@Composable
private fun NetworkSearchEmojiPreview() {
    // onClick is a no-op because previews take no input.
    legacyNetworkSearchListItem(
        name = MNString.fromString("Cool Network"),
        subtitle = MNString.fromString("\uD83D\uDE0E The coolest network \uD83D\uDE0E"),
        String.empty(),
        chip = MNString.fromString("Private"),
        onClick = {}
    )
}
