/*
 * Drives the payment confirmation step of external onboarding. It reads the chosen bundle and plan
 * live from ExternalOnboarding.userCredentials, sets up the price breakdown and its analytics, and
 * runs the purchase. The pay button goes through onPayClick to executePurchaseAndContinue, which
 * hands the fragment, bundle and plan id to PaymentController.buyBundle. Success closes the
 * loading dialog and moves forward; failure closes it and shows the error. onToggle writes a new
 * plan back to the shared credentials, so each later read of plan sees it, while
 * beginMoreBuyingOptions switches to the plan modification strategy.
 */
package com.syrino.android.features.onboarding.external.screens

import com.syrino.android.ui.utils.DialogUtil
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.R
import com.syrino.android.app.analytics.ClickAnalyticsEventModel
import com.syrino.android.app.analytics.ClickEvent
import com.syrino.android.app.analytics.ObjectType
import com.syrino.android.app.analytics.ViewScreenAnalyticsEventModel
import com.syrino.android.app.analytics.ViewScreenEvent
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.json.finance.BundleData
import com.syrino.android.data.json.finance.CustomerData
import com.syrino.android.data.json.finance.PlanData
import com.syrino.android.features.onboarding.external.component.ExternalOnboardingFooterModel
import com.syrino.android.features.onboarding.external.component.ExternalOnboardingHeaderModel
import com.syrino.android.features.onboarding.external.models.BaseExternalOnboardingComponentFragmentModel
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingStrategy
import com.syrino.android.features.payments.PaymentController
import com.syrino.android.features.payments.components.PriceBreakdownModel
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.ui.fragments.MBFragment
import timber.log.Timber

class ExternalPaymentFragmentModel(
    handler: SubscriptionHandler,
) : BaseExternalOnboardingComponentFragmentModel(handler) {
    override val screen = ExternalOnboardingScreen.PAYMENT_CONFIRMATION
    override val viewScreenAnalyticsEventModel = ViewScreenAnalyticsEventModel(ViewScreenEvent.PAYMENT_CONFIRM, objectType = ObjectType.MEMBER_FUNNEL)
    /**
     * The BUY event's planId is read from plan once, when this model is built; a later onToggle
     * changes the credentials but not this string.
     */
    val priceBreakdownModel = PriceBreakdownModel().apply {
        showSignedInAsButton = true
        purchaseButtonModel.clickAnalyticsEventModel = ClickAnalyticsEventModel(ClickEvent.BUY, networkType = ObjectType.MEMBER_FUNNEL, planType = ObjectType.FINANCE_PAYMENTS_PLAN, planId = plan.id.toString())
        secondaryButtonModel.clickAnalyticsEventModel = ClickAnalyticsEventModel(ClickEvent.SELECT_DIFFERENT_PLAN, networkType = ObjectType.MEMBER_FUNNEL)
    }

    /**
     * These are getters, not stored values: each read goes to the shared credentials, so bundle
     * and plan reflect the latest setBundlePlanAndInviteToken call.
     */
    val bundle: BundleData get() = ExternalOnboarding.userCredentials.bundle

    val plan: PlanData get() = ExternalOnboarding.userCredentials.plan

    var customerData = CustomerData()

    /**
     * Rebuilt on every read: back visibility follows strategy.canGoBack() at that moment and the
     * next button stays hidden. If the base returns null, so does this.
     */
    override val footerModel: ExternalOnboardingFooterModel?
        get() = super.footerModel?.apply {
            isBackButtonVisible = strategy.canGoBack()
            isNextButtonVisible = false
        }

    override fun onFooterBackClicked() {
        super.onFooterBackClicked()
    }

    /**
     * Overrides the header text after super has set it up: the super title becomes
     * fallbackHeaderSuperTitle and the subtitle becomes the payment intro string.
     */
    override fun onSetupHeaderModel(model: ExternalOnboardingHeaderModel) {
        super.onSetupHeaderModel(model)

        model.superTitle = fallbackHeaderSuperTitle
        model.subTitle = MNString.fromStringRes(R.string.external_onboarding_strategy_payment_intro_title)
    }

    fun beginMoreBuyingOptions() {
        AppUtil.hideKeyboard()
        AppUtil.clearCurrentFocus()
        Timber.d("Beginning More Buying Options Alternate Flow...")

        beginStrategy(ExternalOnboardingStrategy.PLAN_MODIFICATION)
    }

    fun executePurchaseAndContinue(paymentFragment: MBFragment, onProcessingComplete: MNAction) {
        Timber.d("Buying Bundle [%s] with selected plan [%s]...", bundle.name, plan.name)
        // The first lambda is the success path and the second receives the error. Both run
        // onProcessingComplete first, so the caller's cleanup happens whichever way the purchase
        // ends.
        PaymentController.buyBundle(
            paymentFragment,
            bundle,
            plan.id,
            null,
            {
                // Cleanup runs before goForward, so with onPayClick the loading dialog closes
                // before the next screen is shown.
                onProcessingComplete.run()
                advanceToNextState()
            },
            { error ->
                onProcessingComplete.run()
                DialogUtil.showError(error)
            },
        )
    }

    /** The purchase went through: on to the next screen. */
    fun advanceToNextState() = goForward()

    /** "Pay" of the price breakdown (the server decides whether the purchase goes through). */
    fun onPayClick() = executePurchaseAndContinue(handler as MBFragment, MNAction { LoadingDialog.close() })

    /** The breakdown's interval toggle picked [plan] of the bundle: it becomes the chosen plan. */
    fun onToggle(plan: PlanData) = ExternalOnboarding.userCredentials.setBundlePlanAndInviteToken(
        bundle, plan, ExternalOnboarding.userCredentials.bundleInviteToken)

    /** The breakdown's secondary button: choose a different plan. */
    fun onPrivacyClicked() = beginMoreBuyingOptions()
}
