package com.syrino.android.features.onboarding.external.screens.start.splash.components

import com.syrino.android.R

/**
 * The launch splash without the app maker's logo.
 */
class ExternalSplashProComponent(model: ExternalSplashModel) : ExternalSplashBaseComponent(model) {
    override fun getLayoutResource(): Int = R.layout.splash_fragment
}
