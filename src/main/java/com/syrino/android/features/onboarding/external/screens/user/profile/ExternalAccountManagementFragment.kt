/*
 * Builds the account screen by adding one model-backed component per item to the body. The model
 * is created with this fragment, and the fragment itself supplies only the components and their
 * bottom margins.
 */
package com.syrino.android.features.onboarding.external.screens.user.profile

import com.syrino.android.R
import com.syrino.android.app.component.button.ButtonComponent
import com.syrino.android.app.component.edit.EditComponent
import com.syrino.android.features.content.shared.StackedAvatarComponent
import com.syrino.android.features.onboarding.external.BaseExternalOnboardingComponentFragment
import com.syrino.android.ui.components.text.TextComponent

/**
 * The account screen of onboarding: avatar and its add/delete button, first and last name,
 * email, then save, sign out and the delete-account link, all driven by the model.
 */
class ExternalAccountManagementFragment : BaseExternalOnboardingComponentFragment<ExternalAccountManagementFragmentModel>() {

    override fun onSetupViewModel() = ExternalAccountManagementFragmentModel(this)

    /**
     * The base setup runs first, before any body component is added.
     */
    override fun onSetupComponents() {
        super.onSetupComponents()

        // Small margins separate the items of a group (the avatar and its button, the name fields,
        // save and sign out), and the standard margin ends each group.
        addBodyComponent(StackedAvatarComponent(viewModel.avatarModel).withBottomMarginRes(R.dimen.margin_sm))
        addBodyComponent(ButtonComponent(viewModel.addDeleteProfilePhotoButtonModel).withBottomMarginRes(R.dimen.margin_std))
        addBodyComponent(EditComponent(viewModel.firstName).withBottomMarginRes(R.dimen.margin_sm))
        addBodyComponent(EditComponent(viewModel.lastName).withBottomMarginRes(R.dimen.margin_sm))
        addBodyComponent(EditComponent(viewModel.emailModel).withBottomMarginRes(R.dimen.margin_std))
        addBodyComponent(ButtonComponent(viewModel.saveButtonModel).withBottomMarginRes(R.dimen.margin_sm))
        addBodyComponent(ButtonComponent(viewModel.signOutButtonModel).withBottomMarginRes(R.dimen.margin_std))
        // The last item has no bottom margin.
        addBodyComponent(TextComponent(viewModel.deleteAccountTextModel))
    }
}
