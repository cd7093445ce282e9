/*
 * A popup screen that lets the user pick a wallet for a token-gated plan and then opens the
 * confirmation popup. Its plan, bundle and dismiss callback arrive as serialized fragment
 * arguments set by create, and each is read lazily on first use. A wallet list fills the body and
 * a confirm button sits in the footer. The button starts disabled; selecting a wallet stores it in
 * selectedWallet and enables the button, and tapping it passes plan, bundle, wallet and dismiss
 * callback on to LegacyInternalWalletConfirmationFragment.create. An analytics view event is sent
 * once the view exists.
 */
package com.syrino.android.features.web3.screens

import app.settings.plan.ActionRunner
import android.content.Intent
import android.os.Bundle
import android.view.View

import com.syrino.android.R
import com.syrino.android.app.analytics.legacy.LegacyAnalytics
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.component.button.ButtonComponent
import com.syrino.android.app.component.button.ButtonModel
import com.syrino.android.app.component.button.style.FillButtonStyle
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.DisableSpaceContext
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.data.constants.TitleColorStyle
import com.syrino.android.data.json.finance.BundleData
import com.syrino.android.data.json.finance.PlanData
import com.syrino.android.features.web3.adapters.models.Wallets
import com.syrino.android.features.web3.components.WalletsListComposite
import com.syrino.android.features.web3.components.WalletsListModel
import com.syrino.android.features.web3.models.json.Wallet
import com.syrino.android.ui.components.headers.TitleComponent
import com.syrino.android.ui.components.headers.TitleModel
import com.syrino.android.ui.fragments.component.FullComponentFragment

import java.io.Serializable
import java.util.LinkedHashMap

@Deprecated(message = "No references remain to this class as Web3 is broken, and has been disabled via not allowing the " +
                      "user to get to the screens associated via UI tweaks. This code has been retained until a project " +
                      "to either fix or fully remove Web3 is scheduled and executed.")
class LegacyInternalSelectWalletFragment
    : FullComponentFragment()
    , DisableSpaceContext
{
    //region Bundle data
    private val planData by lazy {
        // Read on first use, after create has set the arguments. requireArguments throws if there
        // are none, and the cast throws if this key is absent or holds another type.
        requireArguments().getSerializable(ARGUMENT_PLAN_DATA) as PlanData
    }

    private val bundleData by lazy {
        requireArguments().getSerializable(ARGUMENT_BUNDLE_DATA) as BundleData
    }

    private val dismissHandler by lazy {
        // The callback was stored with putSerializable, so it must have been Serializable when
        // passed to create; here it is cast back unchecked to MNConsumer<Intent>.
        requireArguments().getSerializable(ARGUMENT_ON_DISMISS_HANDLER) as MNConsumer<Intent>
    }

    // Stays null until the list reports a selection, and the button handler checks it before
    // navigating.
    var selectedWallet: Wallet? = null
    //endregion Bundle data

    //region Components
    private val titleComponent = TitleComponent(TitleModel.createFor(this))

    private val button = ButtonComponent(ButtonModel())
    // Public read-only access to the same footer button, while the field itself stays private.
    val buttonComponent: ButtonComponent get() = button

    val walletsList = WalletsListComposite(walletsListModel = WalletsListModel())
    //endregion Components

    //region Lifecycle
    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    )
    {
        super.onViewCreated(view, savedInstanceState)

        LegacyAnalytics.sendEvent(
            "viewed member_funnel",
            "view",
            "modal",
            "sign_up_token_gated_form_internal"
        )
    }
    //endregion Lifecycle

    //region Abstract methods
    override fun isPopupNavigation(): Boolean = true

    // Body scrolling is off, so both scroll checks below ask the wallet list first and fall back
    // to the base class only when the list cannot scroll in that direction.
    override fun canBodyScroll(): Boolean = false

    override fun canScrollUp(): Boolean
    {
        if (walletsList.canScrollUp())
        {
            return true
        }

        return super.canScrollUp()
    }

    override fun canScrollDown(): Boolean
    {
        if (walletsList.canScrollDown())
        {
            return true
        }

        return super.canScrollDown()
    }

    override fun onSetupComponents()
    {
        titleComponent.model.also {
            it.colorStyle = TitleColorStyle.DEFAULT_LIGHT
            it.setTitle(R.string.screen_sign_up_title)
            it.toggleBottomDivider(false)
        }
        // The title is attached to the fragment directly rather than added as a body component.
        titleComponent.attachToFragment(this)

        button.withMarginsRes(R.dimen.grid_1)
        button.model.apply {
            buttonText = MNString.fromStringRes(R.string.plan_select_wallet_confirmation_dialog_cta)
            componentStyle = FillButtonStyle()
            setOnClickHandler(view {
                // Copied into a local so the null check can smart-cast, which a mutable property
                // does not allow.
                val selectedWallet = selectedWallet
                if (selectedWallet != null)
                {
                    FragmentNavigator.showFragment(
                        LegacyInternalWalletConfirmationFragment.create(
                            planData,
                            bundleData,
                            selectedWallet,
                            dismissHandler
                        )
                    )
                }
            })

            // Starts disabled; the select handler below enables it, so a tap with no wallet chosen
            // does nothing either way.
            markDisabled()
        }

        walletsList.withTopMarginRes(R.dimen.grid_6)
        walletsList.model.apply {
            introText = MNString.fromStringRes(
                R.string.plan_select_wallet_confirmation_dialog_select_or_add_a_wallet_collected_token_subtitle,
                planData.tokenGate.tokenAmount,
                planData.tokenGate.tokenName
            )

            canUserUnlink = false
            walletsList = Wallets.create()

            onSelectWalletHandler = view {
                selectedWallet = it

                // Nothing here disables the button again, and each later selection just replaces
                // selectedWallet.
                button.model.markEnabled(true)
            }

            onAddWalletHandler = view().addWalletFresh(this@LegacyInternalSelectWalletFragment)

            // The add tap is reported (app/settings/plan/ActionRunner 22).
            onAddWalletClicked = ActionRunner(22)
        }

        addBodyComponent(walletsList)

        addFooterComponent(button)
    }
    //endregion Abstract methods

    companion object {
        const val ARGUMENT_PLAN_DATA = "plan_data"
        const val ARGUMENT_BUNDLE_DATA = "bundle_data"
        const val ARGUMENT_ON_DISMISS_HANDLER = "on_dismiss_handler"

        fun create(
            plan: PlanData,
            bundle: BundleData,
            onDismiss: MNConsumer<Intent>,
        ): LegacyInternalSelectWalletFragment
        {
            // A freshly constructed fragment has null arguments, so this creates a new Bundle.
            val fragment = LegacyInternalSelectWalletFragment()
            val arguments = fragment.arguments ?: Bundle()

            // Entries are gathered in a LinkedHashMap and put in insertion order. Each value is
            // cast to Serializable, which throws ClassCastException for a callback that does not
            // implement it.
            val map = LinkedHashMap<String, Any>()
            map[ARGUMENT_PLAN_DATA] = plan
            map[ARGUMENT_BUNDLE_DATA] = bundle
            map[ARGUMENT_ON_DISMISS_HANDLER] = onDismiss

            for ((key, value) in map)
            {
                arguments.putSerializable(key, value as Serializable)
            }

            fragment.arguments = arguments
            return fragment
        }
    }
}
