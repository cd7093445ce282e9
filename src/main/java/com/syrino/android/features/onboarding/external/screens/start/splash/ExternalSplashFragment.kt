/*
 * Hosts the external onboarding splash screen. Creating the view first asks for notification
 * permission, and the setup step adds the splash body component, hides the keyboard and gives the
 * main activity window the brand background. On the first resume, the fragment asks its view model
 * to begin the boot transition, and a per-instance flag keeps later resumes from starting it
 * again.
 */
package com.syrino.android.features.onboarding.external.screens.start.splash

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.syrino.android.R
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.contexts.MBApplication
import com.syrino.android.features.onboarding.external.BaseExternalOnboardingComponentFragment
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen
import com.syrino.android.features.onboarding.external.screens.start.splash.components.ExternalSplashBaseComponent
import com.syrino.android.presenters.permission.DevicePermissionHandler

class ExternalSplashFragment : BaseExternalOnboardingComponentFragment<ExternalSplashFragmentModel>() {
    // region Properties
    private var transitionStarted: Boolean = false
    // endregion Properties

    // region Lifecycle
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The notification permission request runs before the base class inflates the view, and it
        // is passed an empty callback, so its result does not affect this screen.
        DevicePermissionHandler.handlePermission(
            false,
            {},
            DevicePermissionHandler.Permission.NOTIFICATIONS
        )
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onResume() {
        super.onResume()

        // Start the boot transition only once
        if(!transitionStarted){
            // onResume runs again each time the fragment returns to the foreground, for example
            // after a system dialog closes. The flag is set before the transition starts, and
            // because it lives on this instance, a newly created fragment would start the
            // transition again.
            transitionStarted = true
            viewModel.beginTransition()
        }
    }
    // endregion Lifecycle

    // region FragmentSetup
    override fun onSetupComponents() {
        super.onSetupComponents()
        // The component is built from the view model's splashModel, the same object that
        // beginTransition fades.
        addBodyComponent(ExternalSplashBaseComponent.create(viewModel.splashModel))

        AppUtil.hideKeyboard()
        // The background is set on the main activity's window, so it applies to the whole activity
        // and not only to this fragment's views.
        MBApplication.getMainActivity().window.setBackgroundDrawableResource(R.drawable.bitmap_brand_background)
    }

    /**
     * The strategy's result is cast, so a different model type created for SPLASH would throw a
     * ClassCastException here.
     */
    override fun onSetupViewModel(): ExternalSplashFragmentModel =
        strategy.createViewModel(this, ExternalOnboardingScreen.SPLASH) as ExternalSplashFragmentModel
    // endregion FragmentSetup

    // region BaseComposer
    override fun canBodyScroll(): Boolean = false
    // endregion BaseComposer
}
