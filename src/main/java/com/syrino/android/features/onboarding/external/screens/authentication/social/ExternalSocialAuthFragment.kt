/*
 * Hosts a social sign-in step. The current strategy builds the model for its current screen type,
 * and once components are set up the fragment starts that provider's authorization.
 */
package com.syrino.android.features.onboarding.external.screens.authentication.social

import com.syrino.android.features.onboarding.external.BaseExternalOnboardingComponentFragment
import com.syrino.android.features.onboarding.external.screens.authentication.social.facebook.ExternalFacebookAuthFragmentModel
import com.syrino.android.features.onboarding.external.screens.authentication.social.google.ExternalGoogleAuthFragmentModel
import com.syrino.android.features.onboarding.external.screens.authentication.social.linkedin.ExternalLinkedInAuthFragmentModel

/** The screen of a social authorization step (Facebook, Google, LinkedIn): it starts the provider's sign-in once shown. */
class ExternalSocialAuthFragment : BaseExternalOnboardingComponentFragment<BaseExternalSocialAuthFragmentModel>() {

    /**
     * If the strategy returns a model that is not a BaseExternalSocialAuthFragmentModel, this cast
     * throws ClassCastException.
     */
    override fun onSetupViewModel() = strategy.createViewModel(this, strategy.currentScreenType) as BaseExternalSocialAuthFragmentModel

    override fun onSetupComponents() {
        super.onSetupComponents()
        // A model of any other subclass matches no branch, so no sign-in starts. The LinkedIn
        // model's beginAuthorization returns early while one is pending, so a second setup does
        // not start a second sign-in.
        when (val model = viewModel) {
            is ExternalFacebookAuthFragmentModel -> model.beginAuthorization()
            is ExternalGoogleAuthFragmentModel -> model.beginAuthorization()
            is ExternalLinkedInAuthFragmentModel -> model.beginAuthorization()
        }
    }
}
