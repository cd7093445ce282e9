/*
 * View model for the wallet confirmation screen. It gives the header a confirmation subtitle,
 * hides the footer's Next button, and exposes plan, bundle and selected wallet as getters over
 * ExternalOnboarding.userCredentials. beginAccess passes those values to
 * PaymentController.buyBundle to buy the bundle.
 */
package com.syrino.android.features.web3.screens

import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.json.finance.BundleData
import com.syrino.android.data.json.finance.PlanData
import com.syrino.android.features.onboarding.external.component.ExternalOnboardingFooterModel
import com.syrino.android.features.onboarding.external.component.ExternalOnboardingHeaderModel
import com.syrino.android.features.onboarding.external.models.BaseExternalOnboardingComponentFragmentModel
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen
import com.syrino.android.features.payments.PaymentController
import com.syrino.android.features.web3.models.json.Wallet
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.ui.fragments.MBFragment

class ExternalWalletConfirmationModel(
    handler: SubscriptionHandler,
) : BaseExternalOnboardingComponentFragmentModel(handler)
{
    override val screen: ExternalOnboardingScreen = ExternalOnboardingScreen.WALLET_CONFIRMATION

    override fun onSetupHeaderModel(model: ExternalOnboardingHeaderModel)
    {
        super.onSetupHeaderModel(model)

        model {
            superTitle = fallbackHeaderSuperTitle
            subTitle = MNString.fromStringRes(R.string.screen_external_wallet_confirmation)
        }
    }

    /**
     * Each read fetches super.footerModel again and hides Next on it; a null footer is passed
     * through untouched.
     */
    override val footerModel: ExternalOnboardingFooterModel? get() =
        super.footerModel.also {
            it?.nextButtonVisible = false
        }

    val plan: PlanData
        get() = ExternalOnboarding.userCredentials.plan

    val bundle: BundleData
        get() = ExternalOnboarding.userCredentials.bundle

    /**
     * Returns the wallet that the selection screen stored when the user picked one.
     */
    val wallet: Wallet
        get() = ExternalOnboarding.userCredentials.selectedWallet

    /**
     * Buys the current bundle for the plan's id with the selected wallet, all read from the
     * credentials at call time. The wrapping lambda adapts success to the no-argument onSuccess,
     * while onError is forwarded unchanged and receives the CommandError.
     */
    fun beginAccess(
        fragment: MBFragment,
        onSuccess: MNAction,
        onError: MNConsumer<CommandError>,
    )
    {
        PaymentController.buyBundle(
            fragment,
            bundle,
            plan.id,
            wallet,
            { onSuccess.run() },
            onError
        )
    }
}
