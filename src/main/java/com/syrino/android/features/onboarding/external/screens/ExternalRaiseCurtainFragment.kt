/*
 * Builds the last screen of the external onboarding flow as a vertically centred, non-scrolling
 * column of the model's welcome text, name, spinner, subtitle and network-name line. After the
 * components are added, it asks the model to set the subtitle text and network-name visibility. On
 * every resume it starts the model's initial data fetch and, when that callback fires, moves the
 * flow forward.
 */
package com.syrino.android.features.onboarding.external.screens

import com.syrino.android.R
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.component.fancyspinner.FancySpinnerComponent
import com.syrino.android.features.onboarding.external.BaseExternalOnboardingComponentFragment
import com.syrino.android.ui.components.text.TextComponent

class ExternalRaiseCurtainFragment : BaseExternalOnboardingComponentFragment<ExternalRaiseCurtainFragmentModel>()
{
	override fun canBodyScroll() = false

	override fun onSetupViewModel() =
		ExternalRaiseCurtainFragmentModel(this)

	/**
	 * Assigned only in onSetupComponents; reading it before setup runs throws
	 * UninitializedPropertyAccessException.
	 */
	lateinit var spinner: FancySpinnerComponent

	override fun onSetupComponents()
	{
		super.onSetupComponents()

		withBodyCenterGravity()

		addBodyComponent(TextComponent(viewModel.welcomeViewModel))
		addBodyComponent(TextComponent(viewModel.nameViewModel)
			.withTopMarginRes(R.dimen.margin_24))
		spinner = FancySpinnerComponent(viewModel.spinnerViewModel)
		addBodyComponent(spinner
			.withTopMarginRes(R.dimen.margin_spacer)
			.withBottomMarginRes(R.dimen.margin_spacer))

		addBodyComponent(TextComponent(viewModel.subtitleViewModel)
			.withTopMarginRes(R.dimen.margin_8)
			.withHorizontalMarginsRes(R.dimen.margin_8))

		addBodyComponent(TextComponent(viewModel.newNetworkName)
			.withHorizontalMarginsRes(R.dimen.margin_8))

		// Runs after every text component exists, because it changes the subtitle and network-name
		// models those components draw.
		viewModel.refreshTextViews()
	}

	override fun onResume()
	{
		super.onResume()
		// This runs on each resume, so coming back to the screen starts another fetch, and each
		// completed fetch calls dispatchAdvance.
		viewModel.fetchData(this, MNConsumer(this::dispatchAdvance))
	}

	/** The network is loaded: the flow goes on (out of onboarding, from this last screen). */
	private fun dispatchAdvance(model: ExternalRaiseCurtainFragmentModel) = model.goForward()
}
