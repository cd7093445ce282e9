package com.syrino.android.features.web3.screens.internal

import android.content.Intent
import app.consumers3.SwitchedConsumer
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.features.onboarding.internal.models.BaseInternalOnboardingFragmentModel
import com.syrino.android.features.onboarding.internal.models.constants.InternalOnboardingScreen

/**
 * Confirmation of the wallet chosen for a token-gated plan (internal onboarding): confirming buys
 * the plan's bundle with the wallet (SwitchedConsumer 8); once the buy is answered (a refusal shows
 * its error) the confirmation closes and hands control back to whoever opened the wallet flow (its
 * dismiss handler).
 */
class InternalWalletConfirmationFragmentModel(
    private val fragment: InternalWalletConfirmationFragment,
) : BaseInternalOnboardingFragmentModel(fragment) {

    override val screen: InternalOnboardingScreen = InternalOnboardingScreen.WALLET_CONFIRMATION

    fun onConfirmClicked(onDone: MNAction) {
        SwitchedConsumer(fragment.confirmWalletComposite.model, fragment, 8).accept(MNAction {
            onDone.run()
            fragment.closeFragment()
            fragment.onDismiss.accept(Intent())
        })
    }
}
