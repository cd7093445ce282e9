/*
 * Holds the display state for the final onboarding screen and the fetch that ends it. The user's
 * first name and the current network's name are read once, when the model is built.
 * refreshTextViews then chooses the subtitle and whether to show the network-name line, based on
 * the onboarding strategy. fetchData wraps the app's initial fetch and hands this model back to
 * the caller's consumer, which the fragment uses to call goForward.
 */
package com.syrino.android.features.onboarding.external.screens

import com.syrino.android.R
import com.syrino.android.app.analytics.ObjectType
import com.syrino.android.app.analytics.ViewScreenAnalyticsEventModel
import com.syrino.android.app.analytics.ViewScreenEvent
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.component.HorizontalAlignment
import com.syrino.android.app.component.fancyspinner.FancySpinnerModel
import com.syrino.android.app.managers.App
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.models.User
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.features.onboarding.external.models.BaseExternalOnboardingComponentFragmentModel
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingStrategy
import com.syrino.android.presenters.utils.SubscriptionHandler
import app.compose.theme.createTextModel
import timber.log.Timber
import com.syrino.android.features.onboarding.external.component.ExternalOnboardingFooterModel
import com.syrino.android.features.onboarding.external.component.ExternalOnboardingHeaderModel

class ExternalRaiseCurtainFragmentModel(
	handler: SubscriptionHandler,
) : BaseExternalOnboardingComponentFragmentModel(handler) {
	/**
	 * Read once at construction, so a later change to the current network does not update either
	 * text that uses it.
	 */
	val networkName = Network.current().name
	override val screen = ExternalOnboardingScreen.RAISE_CURTAIN
	override val viewScreenAnalyticsEventModel: ViewScreenAnalyticsEventModel =
		ViewScreenAnalyticsEventModel(
			ViewScreenEvent.CURTAIN,
			ObjectType.MEMBER_FUNNEL
		)

	val welcomeViewModel = createTextModel(R.style.Theme3_TextStyle_Headline_Small).apply {
		color = MNColor.white.ifDarkLight(MNColor.textPrimaryColor)
		horizontalAnchor = HorizontalAlignment.CENTER
		text = MNString.fromStringRes(R.string.you_have_been_added_to)
	}

	val nameViewModel = createTextModel(R.style.Theme3_TextStyle_Display_Small).apply {
		color = MNColor.white.ifDarkLight(MNColor.textPrimaryColor)
		maxLines = 1
		horizontalAnchor = HorizontalAlignment.CENTER
		// Taken from the current user at construction; a name change after this model exists is
		// not shown.
		text = MNString.fromString(User.current().firstName)
	}
	/**
	 * Starts spinning as soon as the model is built, before any fetch begins, and nothing here
	 * stops it.
	 */
	val spinnerViewModel = FancySpinnerModel().apply {
		size = 96
		spin()
	}
	val subtitleViewModel = createTextModel(R.style.Theme3_TextStyle_Headline_Small).apply {
		color = MNColor.white.ifDarkLight(MNColor.textPrimaryColor)
		horizontalAnchor = HorizontalAlignment.CENTER
		isHtmlText = true
		text = MNString.fromStringRes(R.string.login_magic_instructions2)
	}
	/**
	 * Starts hidden; only the CREATE_NETWORK branch of refreshTextViews shows it.
	 */
	val newNetworkName = createTextModel(R.style.Theme3_TextStyle_Headline_Small).apply {
		color = MNColor.white.ifDarkLight(MNColor.textPrimaryColor)
		horizontalAnchor = HorizontalAlignment.CENTER
		isHtmlText = true
		text = MNString.fromString(networkName)
		gone()
	}

	fun fetchData(subscriptionHandler: SubscriptionHandler, onSuccess: MNConsumer<ExternalRaiseCurtainFragmentModel>) {
		Timber.d("Performing Initial Fetch...")
		// The Boolean passed to the callback is ignored, so onSuccess receives this model whatever
		// that value is.
		App.initialFetch(
			subscriptionHandler,
			MNConsumer<Boolean> { _ ->
				onSuccess.accept(this)
			})
	}

	fun refreshTextViews() {
		if (primeStrategyType == ExternalOnboardingStrategy.CREATE_NETWORK) {
			subtitleViewModel.text = MNString.fromStringRes(R.string.prime_broadcaster_created)
			newNetworkName.show()

		} else {
			subtitleViewModel.text =
				MNString.fromStringRes(R.string.login_magic_instructions2, networkName)
		}
	}

	/**
	 * Null rather than the base class's model, so the screen supplies no header model.
	 */
	override val headerModel: ExternalOnboardingHeaderModel? get() = null

	fun performOnboardingCleanup() {
		ExternalOnboarding.clear()
	}

	/**
	 * Null, so no footer model is supplied and the screen has no next button from the footer.
	 */
	override val footerModel: ExternalOnboardingFooterModel? get() = null
}
