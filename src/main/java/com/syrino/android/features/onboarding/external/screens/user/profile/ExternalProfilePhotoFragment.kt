package com.syrino.android.features.onboarding.external.screens.user.profile

import com.syrino.android.R
import com.syrino.android.app.component.button.ButtonComponent
import com.syrino.android.features.content.shared.StackedAvatarComponent
import com.syrino.android.features.onboarding.external.BaseExternalOnboardingComponentFragment
import com.syrino.android.features.onboarding.external.component.ExternalSignedInAsComponent
import com.syrino.android.ui.components.text.TextComponent

/**
 * The profile photo step: the avatar (tap to pick a photo), the welcome line, the add/delete photo
 * button and who is signed in; the footer's next commits the photo and goes on.
 */
class ExternalProfilePhotoFragment : BaseExternalOnboardingComponentFragment<ExternalProfilePhotoFragmentModel>() {

    override fun onSetupViewModel() = ExternalProfilePhotoFragmentModel(this)

    override fun onSetupComponents() {
        super.onSetupComponents()

        addBodyComponent(StackedAvatarComponent(viewModel.avatarModel).withBottomMarginRes(R.dimen.margin_std))
        addBodyComponent(TextComponent(viewModel.welcomeNameModel).withBottomMarginRes(R.dimen.margin_sm))
        addBodyComponent(TextComponent(viewModel.secondaryExplanationModel).withBottomMarginRes(R.dimen.margin_std))
        addBodyComponent(ButtonComponent(viewModel.addDeleteProfilePhotoButtonModel).withBottomMarginRes(R.dimen.margin_std))
        addBodyComponent(ExternalSignedInAsComponent(viewModel.signedInAsModel))
    }
}
