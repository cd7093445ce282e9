package com.syrino.android.features.onboarding.external.screens.start.splash.components

import com.syrino.android.R

/**
 * The launch splash branded for the network's own app.
 */
class ExternalSplashBrandedProComponent(model: ExternalSplashModel) : ExternalSplashBaseComponent(model) {
    override fun getLayoutResource(): Int = R.layout.splash_fragment_branded
}
