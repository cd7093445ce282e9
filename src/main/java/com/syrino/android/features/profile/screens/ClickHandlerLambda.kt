package com.syrino.android.features.profile.screens

/**
 * Click handler of the profile's "see more" arrow ([ProfileIconComposable]). It captures nothing,
 * so it is a single shared instance; the tap itself triggers nothing.
 */
internal object ClickHandlerLambda : () -> Unit {
    override fun invoke() {}
}
