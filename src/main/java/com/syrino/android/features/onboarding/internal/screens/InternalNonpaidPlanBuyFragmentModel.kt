/*
 * View model for the purchase-only screen. It buys the bundle and plan stored in
 * InternalOnboarding.paymentInfo, with no header or footer. The fragment calls
 * executePurchaseAndContinue and passes the action to run on success. On failure, an undismissable
 * dialog offers two choices: retry, which re-runs the same purchase with the same fragment and
 * action, or later, which cancels the onboarding strategy. Onboarding finishes as COMPLETED only
 * when the spinner model enters its checked state, which is separate from the purchase success
 * callback.
 */
package com.syrino.android.features.onboarding.internal.screens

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
import com.syrino.android.features.onboarding.internal.InternalOnboarding
import com.syrino.android.features.onboarding.internal.models.constants.InternalOnboardingResultStatus
import com.syrino.android.features.onboarding.internal.component.InternalOnboardingFooterModel
import com.syrino.android.features.onboarding.internal.component.InternalOnboardingHeaderModel
import com.syrino.android.features.onboarding.internal.models.BaseInternalOnboardingFragmentModel
import com.syrino.android.features.onboarding.internal.models.constants.InternalOnboardingScreen
import com.syrino.android.features.payments.PaymentController
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.ui.components.text.TextModel
import com.syrino.android.ui.fragments.MBFragment
import com.syrino.android.ui.utils.DialogUtil
import com.syrino.android.ui.views.SpinnerView
import timber.log.Timber

class InternalNonpaidPlanBuyFragmentModel(handler: SubscriptionHandler) : BaseInternalOnboardingFragmentModel(handler) {

	val message = MNString.fromStringRes(R.string.payment_progress_message)
	val titleViewModel = TextModel().apply {
		styleResourceId =
			R.style.TextAppearance_DesignSystem_semiBold
		color = ifDarkLight(MNColor.grey_3, MNColor.textSecondaryColor)
		horizontalAnchor = HorizontalAlignment.CENTER
		text = message
	}

	val spinnerViewModel = FancySpinnerModel().apply {
		color = SpinnerView.Color.DARK
		// The spinner starts spinning as soon as the model is built, before any purchase call.
		spin()
		// This handler is the only path in this class that finishes onboarding with COMPLETED.
		setOnEnteredCheckedStateHandler { finishOnboarding() }
	}

	private fun finishOnboarding() = InternalOnboarding.finish(InternalOnboardingResultStatus.COMPLETED)

	/**
	 * Both getters read the shared payment info on each access, so earlier screens must have
	 * stored the bundle and plan before a purchase runs.
	 */
	val bundle: BundleData get() = InternalOnboarding.paymentInfo.bundle
	val plan: PlanData get() = InternalOnboarding.paymentInfo.plan

	/**
	 * With no header and no footer, the screen offers no back or next buttons.
	 */
	override val headerModel: InternalOnboardingHeaderModel? get() = null
	override val footerModel: InternalOnboardingFooterModel? get() = null

	override val screen = InternalOnboardingScreen.NONPAID_PLAN_BUY

	fun showPurchaseError(error: CommandError, nonpaidFragment: MBFragment, onProcessingComplete: MNAction)
	{
		// The dialog cannot be dismissed, so the member must pick retry or later. Each further
		// failure on retry opens a new dialog through this same method.
		DialogUtil.showUndismissableError(
			MNString.fromStringRes(R.string.failed_to_purchase),
			error,
			MNString.fromStringRes(R.string.try_again),
			MNString.fromStringRes(R.string.later),
			{
				executePurchaseAndContinue( nonpaidFragment, onProcessingComplete )
			},
			{
				InternalOnboarding.onStrategyCancelled()
			}
		)
	}

	fun executePurchaseAndContinue(nonpaidFragment: MBFragment, onProcessingComplete: MNAction)
	{
		// process payment
		Timber.d("Buying Bundle [%s] with selected plan [%s]...", bundle.name, plan.name)

		PaymentController.buyBundle(
			nonpaidFragment,
			bundle,
			plan.id,
			null,
			{
				// On success the action runs directly. On the payment confirmation screen, success
				// first goes through PaymentController.onBundleBuyOrCancel.
				onProcessingComplete.run()
			},
			{ error ->
				Timber.d("Failed Nonpaid Purchase: $error" )
				showPurchaseError( error, nonpaidFragment, onProcessingComplete )
			}
		)
	}
}
