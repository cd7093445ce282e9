package com.syrino.android.features.onboarding.external.screens.start.splash.components

import com.syrino.android.ui.components.todo.base.BaseComponent

/**
 * The launch splash. The variants differ only in their layout: with the app maker's logo
 * ("mighty") or without ("pro"), and branded for a single network's own app or not.
 */
abstract class ExternalSplashBaseComponent(model: ExternalSplashModel) :
    BaseComponent<ExternalSplashBaseComponent, ExternalSplashModel>(model) {

    companion object {
        /** This app is a single network's own branded app, so its splash is the branded one. */
        @JvmStatic
        fun create(model: ExternalSplashModel): ExternalSplashBaseComponent = ExternalSplashBrandedProComponent(model)
    }
}
