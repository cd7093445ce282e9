/*
 * Holds the state behind the wallet-selection screen: a header with the sign-up subtitle and the
 * current network's light avatar, a signed-in-as model whose tap logs the user out, and a footer
 * with back and next buttons. Plan and selected wallet are not stored here. Each read goes to
 * ExternalOnboarding.userCredentials, which the fragment updates when a wallet is picked.
 */
package com.syrino.android.features.web3.screens

import com.syrino.android.R
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.json.finance.PlanData
import com.syrino.android.features.onboarding.external.component.ExternalOnboardingFooterModel
import com.syrino.android.features.onboarding.external.component.ExternalOnboardingHeaderModel
import com.syrino.android.features.onboarding.external.component.ExternalSignedInAsModel
import com.syrino.android.features.onboarding.external.component.signedinas.onboarding.ExternalSignedInAsOnboardingStyle
import com.syrino.android.features.onboarding.external.models.BaseExternalOnboardingComponentFragmentModel
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen
import com.syrino.android.features.web3.models.json.Wallet
import com.syrino.android.presenters.utils.SubscriptionHandler

class ExternalSelectWalletModel(
    handler: SubscriptionHandler,
) : BaseExternalOnboardingComponentFragmentModel(handler)
{
    override val screen: ExternalOnboardingScreen = ExternalOnboardingScreen.WALLET_SELECTION

    /**
     * This is a getter, so every read fetches super.headerModel again and sets the super-title,
     * subtitle and avatar on it; when the base returns null, nothing is set and null is returned.
     */
    override val headerModel: ExternalOnboardingHeaderModel? get() =
        super.headerModel.also {
            it?.superTitle = fallbackHeaderSuperTitle
            it?.subTitle = MNString.fromStringRes(R.string.screen_sign_up_title)
            it?.setAvatar(Network.current().lightAvatarUrl)
        }

    val signedInModel = ExternalSignedInAsModel().also {
        it.componentStyle = ExternalSignedInAsOnboardingStyle()
        it.setOnClickHandler(view {
            logOut()
        })
    }

    /**
     * Read through on every access, so it always reflects the plan currently in the shared
     * credentials.
     */
    val plan: PlanData
        get() = ExternalOnboarding.userCredentials.plan

    val selectedWallet: Wallet
        get() = ExternalOnboarding.userCredentials.selectedWallet

    override fun onSetupFooterModel(model: ExternalOnboardingFooterModel)
    {
        super.onSetupFooterModel(model)

        model {
            backButtonVisible = true
            backButtonEnabled = true
            nextButtonVisible = true
            // Set from the wallet the credentials hold when this runs, so Next starts enabled only
            // if a non-empty wallet was already chosen.
            nextButtonEnabled = selectedWallet.isNotEmpty()
            onNextClickHandler = view {
                goToExternalWalletConfirmationFragment()
            }
        }
    }
}
