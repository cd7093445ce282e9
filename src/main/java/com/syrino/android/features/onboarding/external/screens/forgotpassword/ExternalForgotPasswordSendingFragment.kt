/*
 * Shows the sending screen and fires the reset-email request. The body stacks a confirm text, a
 * spinner and a hidden "request sent" text, all owned by
 * ExternalForgotPasswordSendingFragmentModel. On success the texts swap and the spinner stops
 * before navigation moves to the sent alert. On error the flow returns to the prompt.
 */
package com.syrino.android.features.onboarding.external.screens.forgotpassword

import com.syrino.android.R
import com.syrino.android.app.component.fancyspinner.FancySpinnerComponent
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.features.onboarding.external.BaseExternalOnboardingComponentFragment
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen
import com.syrino.android.ui.components.text.TextComponent

class ExternalForgotPasswordSendingFragment : BaseExternalOnboardingComponentFragment<ExternalForgotPasswordSendingFragmentModel>()
{
    override fun onSetupViewModel() = ExternalForgotPasswordSendingFragmentModel(this)

    override fun onSetupComponents()
    {
        super.onSetupComponents()

        withBodyCenterGravity()

        TextComponent(viewModel.confirmEmailViewModel).apply {
            withHorizontalMarginsRes(R.dimen.spacing_col_medium)
        }.let {
            addBodyComponent(it)
        }

        FancySpinnerComponent(viewModel.spinnerViewModel).apply {
            withVerticalMarginRes(R.dimen.spacing_row_small)
        }.let {
            addBodyComponent(it)
        }

        TextComponent(viewModel.requestSentViewModel).let {
            addBodyComponent(it)
        }
    }

    /**
     * Each resume sends the request again, so coming back to this screen, for example from the
     * sent alert's button, sends another email.
     */
    override fun onResume() {
        super.onResume()
        // networkId comes from Network.intermediate() and the email from the shared credentials
        // set by the prompt. onSuccess hides the confirm text, stops the spinner and shows the
        // sent text, then records success for FORGOT_PASSWORD_SENDING and forces
        // ALERT_FORGOT_PASSWORD_SENT. onError only calls goBack.
        NetworkPresenter.sendMagicLinkEmail(
                handler = this,
                networkId = Network.intermediate().id,
                userCredentials = ExternalOnboarding.userCredentials,
                onError = {
                    // Back to the prompt (FORGOT_PASSWORD_PROMPT), the screen before this one.
                    viewModel.goBack()
                },
                onSuccess = {
                    viewModel.confirmEmailViewModel.invisible()
                    viewModel.spinnerViewModel.stop()
                    viewModel.requestSentViewModel.show()

                    // Send magic link email POST success, track and navigate forward
                    ExternalOnboarding.trackPageSuccess(viewModel.screen)
                    ExternalOnboarding.forceGoToScreen(screen = ExternalOnboardingScreen.ALERT_FORGOT_PASSWORD_SENT)
                }
        )
    }

    /**
     * The body content is centred and fixed, so it does not scroll.
     */
    override fun canBodyScroll() = false
}
