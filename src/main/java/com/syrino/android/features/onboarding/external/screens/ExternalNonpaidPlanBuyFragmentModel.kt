/*
 * Drives the purchase of the bundle and plan stored in ExternalOnboarding.userCredentials.
 * executePurchaseAndContinue hands both to PaymentController.buyBundle. On success it runs the
 * caller's callback; on failure it opens an error dialog whose actions either retry the same call
 * or step the current strategy back. The spinner starts spinning on creation, and the navigator
 * begins completion when the spinner enters its checked state. The fragment's success callback,
 * which transitions the spinner, is therefore what ends the flow. No header or footer is shown.
 */
package com.syrino.android.features.onboarding.external.screens

import app.compose.theme.createTextModel
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.component.HorizontalAlignment
import com.syrino.android.app.component.fancyspinner.FancySpinnerModel
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.json.finance.BundleData
import com.syrino.android.data.json.finance.PlanData
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.features.onboarding.external.component.ExternalOnboardingFooterModel
import com.syrino.android.features.onboarding.external.component.ExternalOnboardingHeaderModel
import com.syrino.android.features.onboarding.external.models.BaseExternalOnboardingComponentFragmentModel
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen
import com.syrino.android.features.payments.PaymentController
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.ui.fragments.MBFragment
import com.syrino.android.ui.utils.DialogUtil
import timber.log.Timber

class ExternalNonpaidPlanBuyFragmentModel(handler: SubscriptionHandler) : BaseExternalOnboardingComponentFragmentModel(handler)
{
    override val screen: ExternalOnboardingScreen get() = ExternalOnboardingScreen.NONPAID_PLAN_BUY
    override val headerModel: ExternalOnboardingHeaderModel? get() = null
    override val footerModel: ExternalOnboardingFooterModel? get() = null

    /**
     * Centered caption that the fragment places beneath the spinner.
     */
    val titleViewModel = createTextModel(2131952270).apply {
        color = ifDarkLight(MNColor.white, MNColor.textPrimaryColor)
        horizontalAnchor = HorizontalAlignment.CENTER
        text = MNString.fromStringRes(R.string.external_onboarding_nonpaid_buying_subtitle)
    }

    val spinnerViewModel = FancySpinnerModel().apply {
        // Spinning begins as soon as the model is built, before any purchase call is made.
        spin()
        // Completion is tied to the spinner reaching its checked state, not directly to the
        // purchase result.
        setOnEnteredCheckedStateHandler {
            ExternalOnboarding.navigator.beginCompletion()
        }
    }

    fun executePurchaseAndContinue(nonpaidFragment: MBFragment, onProcessingComplete: MNAction)
    {
        Timber.d("Buying Bundle [%s] with selected plan [%s]...", bundle.name, plan.name)
        // Only the plan's id is passed alongside the whole bundle. Failure goes to
        // showPurchaseError with the same fragment and callback, so a retry can repeat this exact
        // call.
        PaymentController.buyBundle(
            nonpaidFragment,
            bundle,
            plan.id,
            null,
            { onProcessingComplete() },
            { error -> showPurchaseError(error, nonpaidFragment, onProcessingComplete) }
        )
    }

    fun showPurchaseError(e: CommandError, fragment: MBFragment, onProcessingComplete: MNAction)
    {
        // Retry calls executePurchaseAndContinue with the same arguments, so each repeated failure
        // reopens this dialog. The other action calls goBack on currentStrategy instead.
        DialogUtil.showUndismissableError(
            MNString.fromStringRes(R.string.error_unexpected),
            e,
            MNString.fromStringRes(R.string.onboarding_payment_screen_failure_button),
            MNString.fromStringRes(R.string.exit),
            { executePurchaseAndContinue(fragment, onProcessingComplete) },
            { currentStrategy.goBack() },
        )
    }

    /**
     * These are read through on every access rather than cached, so a retry buys whatever bundle
     * and plan userCredentials holds at that moment.
     */
    val bundle: BundleData
        get() = ExternalOnboarding.userCredentials.bundle

    val plan: PlanData
        get() = ExternalOnboarding.userCredentials.plan

}
