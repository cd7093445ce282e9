/*
 * Builds the wallet-selection step of external onboarding, with a wallet list as the body and a
 * signed-in-as footer bound to the view model's signedInModel. The list's intro text takes the
 * token amount and token name from the plan held in the shared onboarding credentials. Picking a
 * wallet writes it into those same credentials before moving on to confirmation, and the
 * confirmation screen reads the choice from there.
 */
package com.syrino.android.features.web3.screens

import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.R
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.features.onboarding.external.BaseExternalOnboardingComponentFragment
import com.syrino.android.features.onboarding.external.component.ExternalSignedInAsComponent
import com.syrino.android.features.web3.adapters.models.Wallets
import com.syrino.android.features.web3.components.WalletsListComposite
import com.syrino.android.features.web3.components.WalletsListModel
import com.syrino.android.features.web3.components.styles.OnboardingWalletsListStyle

class ExternalSelectWalletFragment : BaseExternalOnboardingComponentFragment<ExternalSelectWalletModel>()
{
    val walletsList = WalletsListComposite(walletsListModel = WalletsListModel())

    override fun onSetupComponents()
    {
        super.onSetupComponents()

        // Clears any keyboard and focus left over from an earlier step before the list is built.
        AppUtil.hideKeyboard()
        AppUtil.clearCurrentFocus()

        walletsList.apply {
            model {
                introText = MNString.fromStringRes(
                    R.string.plan_select_wallet_confirmation_dialog_select_or_add_a_wallet_collected_token_subtitle,
                    viewModel.plan.tokenGate.tokenAmount,
                    viewModel.plan.tokenGate.tokenName,
                )
                walletsList = Wallets.create()
                canUserUnlink = false

                onAddWalletHandler = view().addWalletFresh(this@ExternalSelectWalletFragment)

                style = OnboardingWalletsListStyle()

                // The wallet is stored before navigating because the confirmation model reads it
                // back from ExternalOnboarding.userCredentials; it is not passed to the next
                // screen as an argument.
                onSelectWalletHandler = view { wallet ->
                    ExternalOnboarding.userCredentials.selectedWallet = wallet
                    goToExternalWalletConfirmationFragment()
                }
            }

            addBodyComponent(this)
        }
    }

    override fun onSetupFooterComponents()
    {
        super.onSetupFooterComponents()

        ExternalSignedInAsComponent(viewModel.signedInModel)
            .also {
                addFooterComponent(it)

                it.withVerticalMarginRes(R.dimen.grid_2)
            }
    }

    /**
     * Called by the base fragment to create the view model; passing this supplies the model's
     * SubscriptionHandler.
     */
    override fun onSetupViewModel(): ExternalSelectWalletModel
    {
        return ExternalSelectWalletModel(this)
    }
}
