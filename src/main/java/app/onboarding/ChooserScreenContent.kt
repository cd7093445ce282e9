/*
 * Emits the two onboarding choices, hosting a network and joining one, as ChooserButtons with
 * theme-spaced horizontal padding, each passing its click to the matching callback.
 */
package app.onboarding

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import com.syrino.android.R
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.features.onboarding.external.screens.compose.ChooserButton
import com.syrino.android.ui.compose.components.spacer.VerticalSpacer100

@Composable
fun ChooserScreenContent(onHostClick: () -> Unit, onJoinClick: () -> Unit) {
    ChooserButton(
        text = MNString.fromStringRes(R.string.choose_network_hosting_title),
        imageRes = R.drawable.organization,
        descriptionText = MNString.fromStringRes(R.string.choose_network_hosting_description),
        modifier = Modifier.Companion.padding(horizontal = MNTheme.spaces.spacing200),
        onClick = onHostClick
    )
    // No layout container is added here, so this spacer only separates the buttons when the caller
    // stacks its children vertically, as a Column does.
    VerticalSpacer100()
    ChooserButton(
        text = MNString.fromStringRes(R.string.join),
        imageRes = R.drawable.members,
        descriptionText = MNString.fromStringRes(R.string.choose_network_joining_description),
        modifier = Modifier.Companion.padding(horizontal = MNTheme.spaces.spacing200),
        onClick = onJoinClick
    )
}
