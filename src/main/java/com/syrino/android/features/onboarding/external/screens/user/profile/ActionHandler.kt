package com.syrino.android.features.onboarding.external.screens.user.profile

/** A tap handler of the profile photo screen; it gets the tapped model (button, avatar). */
typealias ActionHandler = (Any?) -> Unit
