/*
 * Draws the footer bar of the external onboarding screens: a divider over a fixed-height surface
 * row, with an optional back icon button at the start and an optional primary next button at the
 * end. Every label, flag and callback comes from ExternalOnboardingFooterModel. The only thing the
 * composable keeps across recompositions is the click lambdas, remembered with the model as their
 * key.
 */
package com.syrino.android.features.onboarding.external.component.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Divider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import com.syrino.android.R
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.extensions.resolveString
import com.syrino.android.ui.compose.components.button.SimpleButtonComponent
import com.syrino.android.ui.compose.components.button.SimpleButtonModel
import com.syrino.android.ui.compose.components.button.SimpleButtonSize
import com.syrino.android.ui.compose.components.button.SimplePrimaryButtonStyle
import com.syrino.android.ui.compose.components.iconbutton.IconButtonComponent
import com.syrino.android.ui.compose.components.iconbutton.IconButtonModel
import com.syrino.android.ui.compose.components.iconbutton.IconButtonSize
import com.syrino.android.ui.compose.components.iconbutton.IconButtonStyle

/**
 * The footer's full height is this value plus DIVIDER_HEIGHT, because the divider sits above the
 * row in the column: 60dp + 2dp = 62dp.
 */
val FOOTER_HEIGHT = 60.dp
val DIVIDER_HEIGHT = 2.dp

@Composable
fun ExternalOnboardingFooter(
    model: ExternalOnboardingFooterModel,
) {
    Column(
        modifier = Modifier.testTag("External onboarding footer container"),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The divider is emitted before the row, so it draws as a border along the footer's top
        // edge.
        Divider(
            color = MNTheme.colors.border,
            thickness = DIVIDER_HEIGHT,
        )

        // Padding comes after the fixed height in the modifier chain, so it takes space from
        // inside the 60dp instead of making the row taller. SpaceBetween places the first child at
        // the start and the second at the end.
        Row(
            modifier = Modifier
                .background(MNTheme.colors.surface)
                .fillMaxWidth()
                .height(FOOTER_HEIGHT)
                .padding(MNTheme.spaces.spacing100),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            if (model.isBackButtonVisible) {
                // The click lambda is remembered with the whole model as its key. A new lambda is
                // therefore built only when the model changes by data-class equality, and a
                // different callback instance counts as a change.
                IconButtonComponent(
                    model = IconButtonModel(
                        iconRes = R.drawable.ic_arrow_left_circled,
                        contentDescription = MNString.fromStringRes(R.string.back),
                        size = IconButtonSize.Small,
                        style = IconButtonStyle.Default,
                        onClick = remember(model) { { model.backButtonOnClick() } },
                        showBorder = true,
                    )
                )
            } else {
                // Keeps the next button aligned to the end when there is no back button
                Spacer(modifier = Modifier)
            }

            // When this flag is false nothing is emitted here. A visible back button then stays at
            // the start, and if it is hidden too, the row holds only the empty Spacer.
            if (model.isNextButtonVisible) {
                // The loading and enabled flags reach the button separately, so a busy next button
                // can still be passed as enabled.
                SimpleButtonComponent(
                    model = SimpleButtonModel(
                        label = model.nextButtonStringResId.resolveString(),
                        enabled = model.isNextButtonEnabled,
                        isLoading = model.isNextButtonBusy,
                        onClick = remember(model) { { model.nextButtonOnClick() } }
                    ),
                    style = SimplePrimaryButtonStyle(
                        size = SimpleButtonSize.Medium
                    )
                )
            }
        }
    }
}
