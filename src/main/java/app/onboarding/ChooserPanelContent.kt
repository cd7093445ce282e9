/*
 * Builds the chooser panel as a column. It has a top gap of the given spacing, an image that fills
 * whatever height is left, and three choice buttons, each forwarding its click to one of the three
 * callbacks. The first two buttons render under the light theme and the skip button under the dark
 * theme.
 */
package app.onboarding

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp

import com.syrino.android.R
import com.syrino.android.app.models.images.ImageResourceId
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.features.onboarding.external.screens.compose.ChooserButton
import com.syrino.android.ui.compose.components.image.ImageComponent
import com.syrino.android.ui.compose.components.image.ImageModel

/**
 * Panel content for ChooserScreen, shown while the chooser is visible.
 */
@Composable
internal fun BoxScope.ChooserPanelContent(
    onPrimaryAction: () -> Unit,
    onSecondaryAction: () -> Unit,
    onSkipAction: () -> Unit,
    spacing: Dp,
) {
    // The column fills the caller's box from its top-start corner. The weighted image is measured
    // after the spacer and the buttons, so on a short screen the image shrinks while the buttons
    // keep their size.
    Column(
        modifier = Modifier.align(Alignment.TopStart).fillMaxSize(),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.Start
    ) {
        // Top spacing
        Spacer(modifier = Modifier.height(spacing))

        // Image takes the remaining height
        ImageComponent(
            model = ImageModel(
                ImageResourceId(2131231465, contentDescription = MNString.fromStringRes(2131886290))
            ),
            modifier = Modifier.weight(1f)
        )

        // A single light-mode scope covers both the group button and the space button.
        MNTheme(isDarkMode = false) {
            // The group choice reports through onPrimaryAction.
            ChooserButton(
                buttonText = MNString.fromStringRes(R.string.onboard_chooser_group),
                iconResId = R.drawable.ic_family,
                title = MNString.fromStringRes(R.string.onboard_chooser_group_title),
                onClickAction = onPrimaryAction
            )
            // The space choice reports through onSecondaryAction.
            ChooserButton(
                buttonText = MNString.fromStringRes(R.string.chooser_section_space),
                iconResId = R.drawable.ic_space,
                title = MNString.fromStringRes(R.string.chooser_section_space_title),
                onClickAction = onSecondaryAction
            )
        }

        // A separate dark-mode scope applies only to the skip button.
        MNTheme(isDarkMode = true) {
            // The skip choice reports through onSkipAction and uses the same strings and icon as
            // ChooserAlternatePreview.
            ChooserButton(
                buttonText = MNString.fromStringRes(R.string.onboarding_skip),
                iconResId = R.drawable.ic_compass,
                title = MNString.fromStringRes(R.string.onboarding_chooser_skip_subtitle),
                onClickAction = onSkipAction
            )
        }
    }
}
