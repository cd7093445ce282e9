package com.syrino.android.features.onboarding.external.screens.start.splash.components

import com.syrino.android.R

/**
 * The launch splash with the app maker's logo.
 */
class ExternalSplashMightyComponent(model: ExternalSplashModel) : ExternalSplashBaseComponent(model) {
    override fun getLayoutResource(): Int = R.layout.splash_fragment_mighty
}
