/*
 * Lets a member pick one linked wallet during token-gated sign-up, or link a new one, before
 * moving on. create packs the plan, the bundle and a dismiss consumer into the arguments, and the
 * argument delegates read them back by the same keys. The list's intro text shows the plan's token
 * amount and name, unlinking is turned off, and a picked row is stored in selectedWalletAddress
 * and enables the Next button. Next passes the stored wallet to viewModel.confirmWallet.
 * walletsList, selectedWallet and buttonComponent are public, so code holding the fragment can
 * reach the list, the choice and the button.
 */
package com.syrino.android.features.web3.screens.internal

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.syrino.android.R
import com.syrino.android.app.analytics.legacy.LegacyAnalytics
import app.consumers3.SwitchedConsumer
import app.settings.plan.ActionRunner
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNBiConsumer
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.features.web3.models.json.body.CreateWalletBody
import com.syrino.android.ui.utils.DialogUtil
import com.syrino.android.app.component.button.ButtonComponent
import com.syrino.android.app.component.button.ButtonModel
import com.syrino.android.app.component.button.style.FillButtonStyle
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.constants.TitleColorStyle
import com.syrino.android.data.json.finance.BundleData
import com.syrino.android.data.json.finance.PlanData
import com.syrino.android.features.onboarding.internal.BaseInternalOnboardingFragment
import com.syrino.android.features.web3.adapters.models.Wallets
import com.syrino.android.features.web3.components.WalletsListComposite
import com.syrino.android.features.web3.components.WalletsListModel
import com.syrino.android.features.web3.models.json.Wallet
import com.syrino.android.ui.components.headers.TitleComponent
import com.syrino.android.ui.components.headers.TitleModel
import java.io.Serializable

class InternalSelectWalletFragment : BaseInternalOnboardingFragment<InternalSelectWalletFragmentModel>() {

    companion object {
        /**
         * create writes the arguments under these keys, and the delegates below read them with the
         * same keys; renaming one side alone would break the lookup.
         */
        const val ARGUMENT_PLAN_DATA = "plan_data"
        const val ARGUMENT_BUNDLE_DATA = "bundle_data"
        const val ARGUMENT_ON_DISMISS_HANDLER = "on_dismiss_handler"

        fun create(
            plan: PlanData,
            bundle: BundleData,
            onDismiss: MNConsumer<Intent?>
        ): InternalSelectWalletFragment {
            // Each of the three values is cast to Serializable for putSerializable, so each passed
            // object has to implement Serializable or the cast throws.
            val parameters = mapOf(
                ARGUMENT_PLAN_DATA to plan,
                ARGUMENT_BUNDLE_DATA to bundle,
                ARGUMENT_ON_DISMISS_HANDLER to onDismiss,
            )
            val fragment = InternalSelectWalletFragment()
            // Arguments already on the fragment are kept and extended rather than replaced.
            val arguments = fragment.arguments ?: Bundle()
            for ((key, value) in parameters) {
                arguments.putSerializable(key, value as Serializable)
            }
            fragment.arguments = arguments
            return fragment
        }
    }

     /**
      * plan.tokenGate supplies the token amount and name shown in the intro text.
      */
     val plan by argument<PlanData>(ARGUMENT_PLAN_DATA)
    private val bundle by argument<BundleData>(ARGUMENT_BUNDLE_DATA)
     val onDismiss by argument<MNConsumer<Intent?>>(ARGUMENT_ON_DISMISS_HANDLER)
    /**
     * Stays null until a row is picked, and each pick replaces it; Next sends whatever is stored
     * here.
     */
    private var selectedWalletAddress : Wallet? = null
    private val titleComponent = TitleComponent(TitleModel.createFor(this))

    private val walletsListComposite = WalletsListComposite(WalletsListModel())
    // The names the wallet result callbacks read them by.
    val walletsList: WalletsListComposite get() = walletsListComposite
    /**
     * Reads and writes the same field as onSelectWallet, so a change made through either one is
     * seen by the other.
     */
    var selectedWallet: Wallet?
        get() = selectedWalletAddress
        set(value) { selectedWalletAddress = value }
    val buttonComponent = ButtonComponent(ButtonModel())

    /**
     * The view model gets this fragment, and the Next button calls its confirmWallet.
     */
    override fun onSetupViewModel(): InternalSelectWalletFragmentModel = InternalSelectWalletFragmentModel(this)

    override fun onSetupComponents() {
        titleComponent.withGlobal {
            it.colorStyle = TitleColorStyle.DEFAULT_LIGHT
            it.setTitle(R.string.token_verification_title)
            it.toggleBottomDivider(false)
        }.attachToFragment(this)

        // The button sits in the footer, outside the non-scrolling body, with quad spacing as its
        // margins.
        buttonComponent.withMarginsRes(R.dimen.quad_spacing)
        buttonComponent.withGlobal { buttonModel ->
            buttonModel.buttonText = MNString.fromStringRes(R.string.btn_next)
            buttonModel.componentStyle = FillButtonStyle()
            buttonModel.onClickHandler = {
                viewModel.confirmWallet(selectedWalletAddress)
            }
            // Starts disabled; onSelectWallet is the only place that enables it.
            buttonModel.markDisabled()
        }

        walletsListComposite.withTopMarginRes(R.dimen.huge_spacing)
        walletsListComposite.model.apply {
            // With a token amount of 5 and a token name of ABC, both are formatted into
            // token_gate_info_text as arguments.
            introText = MNString.fromStringRes(R.string.token_gate_info_text,plan.tokenGate.tokenAmount,plan.tokenGate.tokenName)
            // Unlinking is turned off here, unlike on the settings wallet screen.
            canUserUnlink = false
            walletsList = Wallets.create()
            // Row selection goes to onSelectWallet, which is the only path that enables the
            // button.
            onSelectWalletHandler = MNConsumer(::onSelectWallet)
            onAddWalletHandler = dispatchWalletLinking()
            onAddWalletClicked = dispatchAddWalletPrompt()
        }

        addBodyComponent(walletsListComposite)
        addFooterComponent(buttonComponent)
    }

    /**
     * Picking a row again just replaces the stored wallet; the button stays enabled.
     */
    private fun onSelectWallet(wallet: Wallet) {
        selectedWalletAddress = wallet
        buttonComponent.model.markEnabled(true)
        // The model is changed first, and renderAndPopulate then redraws the button so the enabled
        // state shows.
        buttonComponent.renderAndPopulate()
    }

    // The add tap is reported (app/settings/plan/ActionRunner 28).
    private fun dispatchAddWalletPrompt(): MNAction = ActionRunner(28)

    // A signed wallet is linked; the list reloads and the choice is cleared (app/live/BiCallbackDispatcher 5).
    private fun dispatchWalletLinking(): MNBiConsumer<CreateWalletBody, MNAction> = MNBiConsumer { body, onDone ->
        NetworkPresenter.createWallet(this, body, SwitchedConsumer(7, onDone, this)) { error ->
            DialogUtil.showError(error)
            // onDone also runs after a failure, once the error dialog is shown.
            onDone.run()
        }
    }

    /**
     * As on the settings screen, the list scrolls, not the body, and the two overrides below ask
     * the list before the superclass.
     */
    override fun canBodyScroll(): Boolean = false

    override fun isPopupNavigation(): Boolean = true

    override fun canScrollDown(): Boolean = walletsListComposite.canScrollDown() || super.canScrollDown()

    override fun canScrollUp(): Boolean = walletsListComposite.canScrollUp() || super.canScrollUp()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Logged as part of the member funnel each time the view is created.
        LegacyAnalytics.sendEvent(
            "viewed member_funnel",
            "view",
            "modal",
            "sign_up_token_gated_form_internal"
        )
    }
}
