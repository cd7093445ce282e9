/*
 * Shows the wallet confirmation step of external onboarding as a single body composite. The
 * composite is filled with the plan, bundle and wallet, which the view model reads from the shared
 * onboarding credentials. Confirming moves on to the OAuth step with the wallet, and the
 * other-buying-options action returns to wallet selection.
 */
package com.syrino.android.features.web3.screens

import com.syrino.android.features.onboarding.external.BaseExternalOnboardingComponentFragment
import com.syrino.android.features.web3.components.ConfirmWalletComposite
import com.syrino.android.features.web3.components.ConfirmWalletModel
import com.syrino.android.features.web3.components.styles.ExternalOnboardingConfirmWalletStyle

class ExternalWalletConfirmationFragment : BaseExternalOnboardingComponentFragment<ExternalWalletConfirmationModel>()
{
    private val confirmWalletComposite = ConfirmWalletComposite(model = ConfirmWalletModel())

    override fun onSetupComponents()
    {
        super.onSetupComponents()

        confirmWalletComposite.apply {
            model {
                // These are getter reads, so the composite receives whatever the credentials hold
                // at setup time.
                plan = viewModel.plan
                bundle = viewModel.bundle
                wallet = viewModel.wallet

                style = ExternalOnboardingConfirmWalletStyle()

                shouldShowSignedInAs = true

                onConfirmClickHandler = view {
                    goToExternalOAuthFragment(wallet)
                }

                onSeeOtherBuyingOptionsClickHandler = activity {
                    goToExternalSelectWalletFragment()
                }
            }

            addBodyComponent(this)
        }
    }

    override fun onSetupViewModel(): ExternalWalletConfirmationModel
    {
        return ExternalWalletConfirmationModel(this)
    }
}
