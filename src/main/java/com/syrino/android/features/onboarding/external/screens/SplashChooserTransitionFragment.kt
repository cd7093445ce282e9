/*
 * Shows the splash-to-chooser transition: the fragment builds its own model with itself as the
 * subscription handler, then renders SplashChooserTransitionScreen with that model inside MNTheme.
 */
package com.syrino.android.features.onboarding.external.screens

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import com.syrino.android.app.navigation.DisableSpaceContext
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.ui.fragments.compose.BaseExternalOnboardingComposeFragment

class SplashChooserTransitionFragment : BaseExternalOnboardingComposeFragment<SplashChooserTransitionFragmentModel>(), DisableSpaceContext
{
    override val viewModel = SplashChooserTransitionFragmentModel(this)

    @Composable
    override fun Body(contentPadding: PaddingValues)
    {
        MNTheme {
            SplashChooserTransitionScreen(viewModel)
        }
    }
}
