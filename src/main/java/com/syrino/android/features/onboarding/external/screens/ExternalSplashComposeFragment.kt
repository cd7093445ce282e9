/*
 * Splash screen that starts app boot once and then hands off to its model. Creating the view hides
 * the keyboard and runs the notifications permission request. The first resume records a start
 * time and calls App.continueBoot, whose result goes to the model's relaunchApp.
 */
package com.syrino.android.features.onboarding.external.screens

import android.os.Bundle
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import com.syrino.android.app.managers.App
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.navigation.DisableSpaceContext
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.presenters.permission.DevicePermissionHandler
import com.syrino.android.ui.fragments.compose.BaseExternalOnboardingComposeFragment

class ExternalSplashComposeFragment: BaseExternalOnboardingComposeFragment<ExternalSplashComposeFragmentModel>(), DisableSpaceContext
{
    override val viewModel = ExternalSplashComposeFragmentModel(this)

    // Keeps later resumes of this instance from starting boot again. It is not saved, so a
    // recreated fragment starts from false.
    private var bootStarted = false

    @Composable
    override fun Body(contentPadding: PaddingValues)
    {
        MNTheme {
            ExternalSplashScreen()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View
    {
        AppUtil.hideKeyboard()
        DevicePermissionHandler.handlePermission(false, {}, DevicePermissionHandler.Permission.NOTIFICATIONS)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onResume()
    {
        super.onResume()

        if (!bootStarted)
        {
            bootStarted = true

            val loadStart = SystemClock.elapsedRealtime()

            // The callback value becomes relaunchApp's rerouted flag: only false moves on with
            // goForward, and loadStart gives the logged boot time.
            App.continueBoot(null) { networkId ->
                viewModel.relaunchApp(networkId, loadStart)
            }
        }
    }
}
