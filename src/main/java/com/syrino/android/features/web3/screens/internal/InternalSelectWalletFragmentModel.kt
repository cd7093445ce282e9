package com.syrino.android.features.web3.screens.internal

import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.data.json.finance.BundleData
import com.syrino.android.features.onboarding.internal.models.BaseInternalOnboardingFragmentModel
import com.syrino.android.features.onboarding.internal.models.constants.InternalOnboardingScreen
import com.syrino.android.features.web3.models.json.Wallet
import timber.log.Timber

/**
 * Wallet choice of a token-gated plan (internal onboarding): the chosen wallet goes on to the
 * confirmation screen with the same plan, bundle and dismiss handler. Whether the wallet holds
 * the token is decided by the server when the plan is bought.
 */
class InternalSelectWalletFragmentModel(
    private val fragment: InternalSelectWalletFragment,
) : BaseInternalOnboardingFragmentModel(fragment) {

    // The internal flow has no screen constant for the wallet choice; it is shown as a popup.
    override val screen: InternalOnboardingScreen = InternalOnboardingScreen.NONE

    fun confirmWallet(wallet: Wallet?) {
        if (wallet == null) return
        val bundle = fragment.arguments?.getSerializable(InternalSelectWalletFragment.ARGUMENT_BUNDLE_DATA) as? BundleData
        if (bundle == null) {
            Timber.e("Wallet selection without a bundle")
            return
        }
        FragmentNavigator.showFragment(
            InternalWalletConfirmationFragment.create(fragment.plan, bundle, wallet, fragment.onDismiss)
        )
    }
}
