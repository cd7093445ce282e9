/*
 * Lays out the forgot-password prompt: a question text, the email field and a centred
 * contact-support line, each built from models in ExternalForgotPasswordPromptFragmentModel. The
 * field text and the Next button's state live in the model, so this fragment only builds
 * components. It runs super.onSetupComponents() first, then adds the body components top to bottom
 * in the order written.
 */
package com.syrino.android.features.onboarding.external.screens.forgotpassword

import app.compose.theme.createTextModel

import com.syrino.android.R
import com.syrino.android.app.component.edit.EditComponent
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.features.onboarding.external.BaseExternalOnboardingComponentFragment
import com.syrino.android.ui.components.text.TextComponent
import com.syrino.android.ui.components.text.TextModel

class ExternalForgotPasswordPromptFragment : BaseExternalOnboardingComponentFragment<ExternalForgotPasswordPromptFragmentModel>()
{
    override fun onSetupViewModel() = ExternalForgotPasswordPromptFragmentModel(this)

    override fun onSetupComponents()
    {
        super.onSetupComponents()
        val promptTextModel: TextModel = createTextModel(R.style.TextAppearance_MightyNetworks_Body)
        promptTextModel.setColor(ifDarkLight(MNColor.white, MNColor.textPrimaryColor))
        promptTextModel.setText(MNString.fromStringRes(R.string.onboarding_forgot_password_question))

        TextComponent(promptTextModel).apply {
            withBottomMarginRes(R.dimen.spacing_row_normal)
        }.let {
            addBodyComponent(it)
        }

        EditComponent(viewModel.emailInputModel).apply {
            withBottomMarginRes(R.dimen.spacing_col_normal)
        }.let {
            addBodyComponent(it)
        }

        // The support line goes to the informer area rather than the body, so it sits apart from
        // the question and the field.
        addInformerComponent(
                TextComponent(viewModel.contactSupportModel).apply {
                    withVerticalMarginRes(R.dimen.spacing_row_micro)
                }
        )
    }
}
