/*
 * Shows the last step of token-gated sign-up, where the member confirms the chosen wallet. create
 * stores the plan, the bundle, the wallet and a dismiss consumer as Serializable arguments, and
 * the delegates read them back. onSetupComponents sets the body margins and the title, then adds a
 * heading, a body text built with the current user's email, and the confirm composite. That
 * composite holds the plan, bundle and wallet, and its confirm tap goes to
 * viewModel.onConfirmClicked.
 */
package com.syrino.android.features.web3.screens.internal

import android.content.Intent
import android.os.Bundle
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.constants.TitleColorStyle
import com.syrino.android.data.json.finance.BundleData
import com.syrino.android.data.json.finance.PlanData
import com.syrino.android.data.models.User
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.features.onboarding.internal.BaseInternalOnboardingFragment
import com.syrino.android.features.web3.components.ConfirmWalletComposite
import com.syrino.android.features.web3.components.ConfirmWalletModel
import com.syrino.android.features.web3.models.json.Wallet
import com.syrino.android.ui.components.headers.TitleComponent
import com.syrino.android.ui.components.headers.TitleModel
import com.syrino.android.ui.components.text.TextComponent
import com.syrino.android.ui.components.text.TextModel
import java.io.Serializable

class InternalWalletConfirmationFragment : BaseInternalOnboardingFragment<InternalWalletConfirmationFragmentModel>() {

    companion object {
        /**
         * These keys are private, unlike those of the select fragment, so only create can build
         * these arguments.
         */
        private const val ARGUMENT_PLAN_DATA = "plan_data"
        private const val ARGUMENT_BUNDLE_DATA = "bundle_data"
        private const val ARGUMENT_WALLET_DATA = "wallet_data"
        private const val ARGUMENT_ON_DISMISS = "on_dismiss"

        fun create(
            plan: PlanData,
            bundle: BundleData,
            wallet: Wallet,
            onDismiss: MNConsumer<Intent?>
        ): InternalWalletConfirmationFragment {
            // All four values, the wallet and the dismiss consumer included, are cast to
            // Serializable; an object that is not Serializable makes the cast throw.
            val params = mapOf(
                ARGUMENT_PLAN_DATA to plan,
                ARGUMENT_BUNDLE_DATA to bundle,
                ARGUMENT_WALLET_DATA to wallet,
                ARGUMENT_ON_DISMISS to onDismiss
            )

            val fragment = InternalWalletConfirmationFragment()
            // Arguments already present are kept, and the four entries are added to them.
            val arguments = fragment.arguments ?: Bundle()
            for ((key, value) in params) {
                arguments.putSerializable(key, value as Serializable)
            }
            fragment.arguments = arguments
            return fragment
        }
    }

    private val plan by argument<PlanData>(ARGUMENT_PLAN_DATA)
    private val bundle by argument<BundleData>(ARGUMENT_BUNDLE_DATA)
    private val wallet by argument<Wallet>(ARGUMENT_WALLET_DATA)
    /**
     * Public, unlike the other three arguments, so it can be read from outside the class.
     */
    val onDismiss by argument<MNConsumer<Intent?>>(ARGUMENT_ON_DISMISS)

    private val titleComponent = TitleComponent(TitleModel.createFor(this))

    private val textComponent = TextComponent(TextModel())

    /**
     * The heading model is filled when the fragment is constructed, not in onSetupComponents, and
     * it uses the same string resource as the title.
     */
    private val headerTextComponent = TextComponent(
        TextModel().also { model ->
            model.text = MNString.fromStringRes(R.string.verify_email_title)
            model.styleResourceId = R.style.Headline3Style
            // ifDarkLight picks grey_1 for the dark theme and the primary text color for the light
            // theme.
            model.color = ifDarkLight(MNColor.grey_1, MNColor.textPrimaryColor)
        }
    )

    val confirmWalletComposite = ConfirmWalletComposite(ConfirmWalletModel())

    override fun onSetupComponents() {
        // The margins are set before any component is added to the body.
        withBodyMarginsRes(
            R.dimen.quad_spacing,
            R.dimen.quad_spacing,
            R.dimen.octo_spacing,
            R.dimen.triple_spacing
        )

        titleComponent.withGlobal { model ->
            model.colorStyle = TitleColorStyle.DEFAULT_LIGHT
            model.setTitle(R.string.verify_email_title)
            model.toggleBottomDivider(false)
        }.attachToFragment(this)

        textComponent.withGlobal { model ->
            model.text = MNString.fromStringRes(R.string.web3_wallet_confirmation_body, User.current().email)
            model.styleResourceId = R.style.Body1NormalStyle
            // Uses the secondary text tone, so the body reads as lighter than the heading.
            model.color = ifDarkLight(MNColor.grey_3, MNColor.textSecondaryColor)
        }

        confirmWalletComposite.withGlobal { model ->
            model.plan = plan
            model.bundle = bundle
            model.wallet = wallet
            // The model's confirm handler is a consumer built from the view model's
            // onConfirmClicked.
            model.onConfirmClickHandler = MNConsumer(viewModel::onConfirmClicked)
        }

        // The heading, the body text and the confirm composite are added to the body in this
        // order.
        addBodyComponent(headerTextComponent)
        addBodyComponent(textComponent)
        addBodyComponent(confirmWalletComposite)
    }

    override fun onSetupViewModel(): InternalWalletConfirmationFragmentModel = InternalWalletConfirmationFragmentModel(this)

    override fun isPopupNavigation(): Boolean = true

}
