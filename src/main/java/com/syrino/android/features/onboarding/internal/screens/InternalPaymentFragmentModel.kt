/*
 * View model for the payment confirmation screen. It holds the member's CustomerData, and a price
 * breakdown model whose secondary button is an outline "discard changes" button that leads back.
 * The header shows the bundle title and a payment subtitle. The footer can show back, only when
 * the strategy allows it, and never shows next, because the purchase starts from the breakdown's
 * confirm button. The bundle and plan come from the shared InternalOnboarding.paymentInfo at
 * purchase time.
 */
package com.syrino.android.features.onboarding.internal.screens

import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.component.button.ButtonModel
import com.syrino.android.app.component.button.style.outline.OnLightOutlineButtonStyle
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.json.finance.BundleData
import com.syrino.android.data.json.finance.CustomerData
import com.syrino.android.data.json.finance.PlanData
import com.syrino.android.features.onboarding.internal.InternalOnboarding
import com.syrino.android.features.onboarding.internal.component.InternalOnboardingFooterModel
import com.syrino.android.features.onboarding.internal.component.InternalOnboardingHeaderModel
import com.syrino.android.features.onboarding.internal.models.BaseInternalOnboardingFragmentModel
import com.syrino.android.features.onboarding.internal.models.constants.InternalOnboardingScreen
import com.syrino.android.features.payments.PaymentController
import com.syrino.android.features.payments.components.PriceBreakdownModel
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.ui.fragments.MBFragment
import timber.log.Timber

class InternalPaymentFragmentModel(handler: SubscriptionHandler) : BaseInternalOnboardingFragmentModel(handler) {
    /**
     * Starts empty and is reassigned as a whole by the fragment whenever the promotions opt-in
     * toggles.
     */
    var customerData = CustomerData()
    override val screen = InternalOnboardingScreen.PAYMENT_CONFIRMATION

    val priceBreakdownModel = PriceBreakdownModel().apply {
        secondaryButtonModel = ButtonModel().apply {
            componentStyle = OnLightOutlineButtonStyle()
            buttonText = MNString.fromStringRes(R.string.discard_changes)
        }
    }

    override fun onSetupHeaderModel(model: InternalOnboardingHeaderModel) {
        super.onSetupHeaderModel(model)
        // Set after the base setup, so these values override whatever the base header model had.
        model.superTitle = fallbackBundleTitle
        model.subTitle = MNString.fromStringRes(R.string.subtitle_payment)
    }

    override val footerModel: InternalOnboardingFooterModel? get() =
        super.footerModel?.apply {
            // Next stays hidden because the confirm button in the price breakdown is the only way
            // forward here.
            backButtonVisible = strategy.canGoBack()
            nextButtonVisible = false
        }

    override fun onFooterBackClicked() {
        super.onFooterBackClicked()
    }

    fun onSecondaryButtonClicked() {
        // Leaves without buying; the customer data held here is not sent anywhere on this path.
        goBack()
    }

    /**
     * Read on each access from shared onboarding state, so they must be populated before the
     * purchase starts.
     */
    val bundle: BundleData get() = InternalOnboarding.paymentInfo.bundle
    val plan: PlanData get() = InternalOnboarding.paymentInfo.plan

    /**
     * Success and failure both run onProcessingComplete, so a failed purchase still advances the
     * flow; the error is only logged. On success the member is fetched again first, so the
     * membership status that follows sees the plan as acquired.
     */
    fun executePurchaseAndContinue(paymentFragment: MBFragment, onProcessingComplete: MNAction) {
        // process payment
        Timber.d("Buying Bundle [%s] with selected plan [%s]...", bundle.name, plan.name)

        PaymentController.buyBundle(
            paymentFragment,
            bundle,
            plan.id,
            null,
            { PaymentController.onBundleBuyOrCancel(onProcessingComplete) },
            { error ->
                Timber.d("Failed Purchase: $error" )
                onProcessingComplete.run()
            }
        )
    }
}
