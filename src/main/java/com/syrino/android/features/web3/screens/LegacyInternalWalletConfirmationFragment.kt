/*
 * A popup screen that confirms the chosen wallet for a plan's bundle. It shows a title, a
 * subtitle, a signed-in-as line with the current user's email, and a confirmation composite filled
 * with the plan, bundle and wallet from its arguments. All four arguments, the dismiss callback
 * included, are stored as serializable values by create and read lazily. Confirming calls the
 * dismiss callback with an empty Intent; this fragment starts no purchase itself.
 */
package com.syrino.android.features.web3.screens

import android.content.Intent
import android.os.Bundle

import com.syrino.android.R
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.DisableSpaceContext
import com.syrino.android.data.constants.TitleColorStyle
import com.syrino.android.data.json.finance.BundleData
import com.syrino.android.data.json.finance.PlanData
import com.syrino.android.data.models.User
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.features.web3.components.ConfirmWalletComposite
import com.syrino.android.features.web3.components.ConfirmWalletModel
import com.syrino.android.features.web3.models.json.Wallet
import com.syrino.android.ui.components.headers.TitleComponent
import com.syrino.android.ui.components.headers.TitleModel
import com.syrino.android.ui.components.text.TextComponent
import com.syrino.android.ui.components.text.TextModel
import com.syrino.android.ui.fragments.component.FullComponentFragment

import java.io.Serializable
import java.util.LinkedHashMap

class LegacyInternalWalletConfirmationFragment : FullComponentFragment(), DisableSpaceContext
{
    //region Bundle data
    private val planData by lazy {
        requireArguments().getSerializable(ARGUMENT_PLAN_DATA) as PlanData
    }

    private val bundleData by lazy {
        requireArguments().getSerializable(ARGUMENT_BUNDLE_DATA) as BundleData
    }

    private val walletData by lazy {
        // The wallet comes from the select screen's create call, which only runs after a wallet
        // has been selected there.
        requireArguments().getSerializable(ARGUMENT_WALLET_DATA) as Wallet
    }

    val dismissHandler by lazy {
        // Public and lazy; the unchecked cast relies on create having stored an MNConsumer<Intent>
        // under this key.
        requireArguments().getSerializable(ARGUMENT_ON_DISMISS) as MNConsumer<Intent>
    }
    //endregion Bundle data

    //region Views
    private val titleComponent = TitleComponent(TitleModel.createFor(this))

    private val subtitleComponent = TextComponent(
        model = TextModel().apply {
            text = MNString.fromStringRes(R.string.screen_external_wallet_confirmation)
            styleResourceId = R.style.TextSemiBoldBlack400
            color = ifDarkLight(MNColor.grey_1, MNColor.textPrimaryColor)
        }
    )

    private val emailComponent = TextComponent(TextModel())

    private val confirmWalletComposite = ConfirmWalletComposite(model = ConfirmWalletModel())
    //endregion Views

    override fun isPopupNavigation(): Boolean = true

    override fun onSetupComponents()
    {
        withBodyMarginsRes(
            R.dimen.grid_1, R.dimen.grid_1,
            R.dimen.grid_2_half,
            R.dimen.grid_5_half
        )

        titleComponent.model.also {
            it.colorStyle = TitleColorStyle.DEFAULT_LIGHT
            it.setTitle(R.string.screen_external_wallet_confirmation)
            it.toggleBottomDivider(false)
        }
        titleComponent.attachToFragment(this)

        emailComponent.model.apply {
            // The email is read from User.current() when components are set up, not when the
            // fragment is created.
            text = MNString.fromStringRes(R.string.plan_access_confirmation_dialog_signed_in_as_email, User.current().email)
            styleResourceId = R.style.TextMediumBlack200
            color = ifDarkLight(MNColor.grey_3, MNColor.textSecondaryColor)
        }

        confirmWalletComposite.model.apply {
            plan = planData
            bundle = bundleData
            wallet = walletData

            // Confirming only reports back. dismissHandler receives a new empty Intent, so the
            // caller learns that the user confirmed but gets no wallet or result data in it.
            onConfirmClickHandler = MNConsumer {
                dismissHandler.accept(Intent())
            }
        }

        // The body order is subtitle, then email, then the composite; the title is attached
        // separately above them.
        addBodyComponent(subtitleComponent)

        addBodyComponent(emailComponent)

        addBodyComponent(confirmWalletComposite)
    }

    companion object {
        fun create(
            plan: PlanData,
            bundle: BundleData,
            wallet: Wallet,
            onDismiss: MNConsumer<Intent>,
        ): LegacyInternalWalletConfirmationFragment
        {
            val fragment = LegacyInternalWalletConfirmationFragment()
            val arguments = fragment.arguments ?: Bundle()

            val map = LinkedHashMap<String, Any>()
            map[ARGUMENT_PLAN_DATA] = plan
            map[ARGUMENT_BUNDLE_DATA] = bundle
            map[ARGUMENT_WALLET_DATA] = wallet
            map[ARGUMENT_ON_DISMISS] = onDismiss

            for ((key, value) in map)
            {
                arguments.putSerializable(key, value as Serializable)
            }

            fragment.arguments = arguments
            return fragment
        }

        /**
         * These keys are private and differ from the select screen's keys, so arguments can only
         * be built correctly through create.
         */
        private const val ARGUMENT_PLAN_DATA = "plan_data"
        private const val ARGUMENT_BUNDLE_DATA = "bundle_data"
        private const val ARGUMENT_WALLET_DATA = "wallet_data"
        private const val ARGUMENT_ON_DISMISS = "on_dismiss"
    }
}
