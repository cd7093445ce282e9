package com.syrino.android.features.onboarding.external.screens

import androidx.compose.runtime.Composable
import com.syrino.android.features.onboarding.external.screens.compose.ChooserScreen
import com.syrino.android.features.onboarding.external.screens.compose.SplashScreen

/**
 * The first-run chooser with its three ways in: find a network (the main option), create one,
 * or sign in to an existing account.
 */
@Composable
fun ExternalChooserScreen(
    onSignInClick: () -> Unit,
    onSearchClick: () -> Unit,
    onCreateNetworkClick: () -> Unit,
) {
    ChooserScreen(
        onPrimaryAction = onSearchClick,
        onSecondaryAction = onCreateNetworkClick,
        onSkipAction = onSignInClick,
        showChooser = true,
    )
}

/** The launch splash of external onboarding (logo, and a spinner when loading takes long). */
@Composable
fun ExternalSplashScreen() {
    SplashScreen()
}

/**
 * The move from the splash artwork to the chooser; once the chooser panel is on screen the
 * onboarding goes on to the chooser screen itself.
 */
@Composable
fun SplashChooserTransitionScreen(viewModel: SplashChooserTransitionFragmentModel) {
    ChooserScreen(
        onPrimaryAction = {},
        onSecondaryAction = {},
        onSkipAction = {},
        showChooser = false,
        onChooserReached = { viewModel.goForward() },
    )
}
