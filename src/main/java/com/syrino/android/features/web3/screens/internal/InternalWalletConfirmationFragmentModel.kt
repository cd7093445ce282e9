package com.syrino.android.features.web3.screens.internal

import android.content.Intent
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.features.onboarding.internal.models.BaseInternalOnboardingFragmentModel
import com.syrino.android.features.onboarding.internal.models.constants.InternalOnboardingScreen
import timber.log.Timber

/**
 * Confirmation of the wallet chosen for a token-gated plan (internal onboarding): confirming
 * hands control back to whoever opened the wallet flow (its dismiss handler), as the legacy
 * confirmation screen does.
 */
class InternalWalletConfirmationFragmentModel(
    private val fragment: InternalWalletConfirmationFragment,
) : BaseInternalOnboardingFragmentModel(fragment) {

    override val screen: InternalOnboardingScreen = InternalOnboardingScreen.WALLET_CONFIRMATION

    fun onConfirmClicked(onDone: MNAction) {
        // Same key as InternalWalletConfirmationFragment.create stores the handler under.
        @Suppress("UNCHECKED_CAST")
        val onDismiss = fragment.arguments?.getSerializable("on_dismiss") as? MNConsumer<Intent?>
        if (onDismiss == null) {
            Timber.e("Wallet confirmation without a dismiss handler")
            onDone.run()
            return
        }
        onDone.run()
        onDismiss.accept(Intent())
    }
}
