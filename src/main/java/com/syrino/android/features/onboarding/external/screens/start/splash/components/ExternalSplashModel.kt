package com.syrino.android.features.onboarding.external.screens.start.splash.components

import com.syrino.android.ui.components.todo.base.BaseComponentModel

/**
 * Model of the launch splash; [isFadeEnded] turns true once the background image has faded in.
 */
class ExternalSplashModel : BaseComponentModel<ExternalSplashModel>() {
    var isFadeEnded: Boolean = false
        private set

    /** True once the background began to fade in (boot has continued). */
    var isFadeStarted: Boolean = false
        private set

    fun beginFade() {
        isFadeStarted = true
        markDirty()
    }

    fun markFadeEnded() {
        isFadeEnded = true
        markDirty()
    }
}
