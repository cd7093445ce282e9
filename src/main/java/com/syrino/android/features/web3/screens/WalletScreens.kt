package com.syrino.android.features.web3.screens

import app.consumers3.SwitchedConsumer
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNBiConsumer
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.features.web3.models.json.body.CreateWalletBody
import com.syrino.android.ui.utils.DialogUtil
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.contexts.MBApplication
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen
import com.syrino.android.features.web3.models.json.Wallet
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/** `model { ... }` in the wallet screens: sets up a component model in place. */
operator fun <T : BaseComponentModel<T>> T.invoke(block: T.() -> Unit): T = apply(block)

/**
 * Where the buttons of the external onboarding wallet screens lead: the current strategy's screen
 * stack moves between wallet selection and confirmation.
 */
object WalletScreens {
    private val strategy get() = ExternalOnboarding.navigator.currentStrategy

    fun goToExternalWalletConfirmationFragment() =
        strategy.navigateForwardTo(ExternalOnboardingScreen.WALLET_CONFIRMATION)

    fun goToExternalSelectWalletFragment() = strategy.navigateBackToPrevious()

    /** The member confirmed [wallet]: it is kept for the purchase and onboarding goes on. */
    fun goToExternalOAuthFragment(wallet: Wallet) {
        ExternalOnboarding.userCredentials.selectedWallet = wallet
        strategy.goForward()
    }

    /** "Signed in as" tapped: the member signs out and onboarding starts over. */
    fun logOut() = ExternalOnboarding.signOut(MBApplication.mainActivity)

    /** Links a signed wallet for the selection screen; its list then reloads (BiCallbackDispatcher 2). */
    fun addWalletFresh(fragment: ExternalSelectWalletFragment): MNBiConsumer<CreateWalletBody, MNAction> =
        MNBiConsumer { body, onDone ->
            NetworkPresenter.createWallet(fragment, body, SwitchedConsumer(onDone, fragment, 0)) { error ->
                DialogUtil.showError(error)
                onDone.run()
            }
        }

    /** The same for the internal (legacy) selection screen (BiCallbackDispatcher 3). */
    fun addWalletFresh(fragment: LegacyInternalSelectWalletFragment): MNBiConsumer<CreateWalletBody, MNAction> =
        MNBiConsumer { body, onDone ->
            NetworkPresenter.createWallet(fragment, body, SwitchedConsumer(1, onDone, fragment)) { error ->
                DialogUtil.showError(error)
                onDone.run()
            }
        }
}

/** A handler that runs [block] on the wallet screens' navigation with the value it is given. */
fun <T> view(block: WalletScreens.(T) -> Unit): MNConsumer<T> = MNConsumer { WalletScreens.block(it) }

/** The wallet screens' navigation. */
fun view(): WalletScreens = WalletScreens

/** An action that runs [block] on the wallet screens' navigation. */
fun activity(block: WalletScreens.() -> Unit): MNAction = MNAction { WalletScreens.block() }
