/*
 * Centres the logo and, once the loader state is true, a spinner inside OnboardingLayout; a
 * one-time effect hands that state to splashDelayLongAction and then calls onComplete.
 */
package com.syrino.android.features.onboarding.external.screens.compose

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import app.onboarding.splashDelayLongAction
import com.syrino.android.R
import com.syrino.android.app.theme.MNTheme

/**
 * The first-run splash: the app logo, and a spinner that appears when loading takes longer than
 * three seconds (or right away with [showProgress]). [onComplete] runs once the splash was shown.
 */
@Composable
fun SplashScreen(
    showLogo: Boolean = true,
    showProgress: Boolean = false,
    onComplete: (() -> Unit)? = null,
) {
    // The initial showProgress is read only on first composition; splashDelayLongAction gets this
    // state so it can switch the spinner on.
    val showSplashLoader = remember { mutableStateOf(showProgress) }
    // Keyed on Unit, so the effect runs once per entry into composition; if the splash leaves
    // composition first, the coroutine is cancelled and onComplete never runs.
    LaunchedEffect(Unit) {
        splashDelayLongAction(showSplashLoader)
        onComplete?.invoke()
    }
    OnboardingLayout {
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.spacedBy(MNTheme.spaces.spacing300, Alignment.CenterVertically),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            if (showLogo) {
                Image(painter = painterResource(R.drawable.app_logo), contentDescription = null)
            }
            if (showSplashLoader.value) {
                CircularProgressIndicator(color = MNTheme.colors.textPrimary)
            }
        }
    }
}
