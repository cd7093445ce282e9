package com.syrino.android.features.profile.screens

/**
 * Passes the received count to the fragment's help center indicator.
 */
suspend fun HelpCenterIndicatorUpdater(
    fragment: YourProfileFragment,
    size: Int,
) {
    // Only forwards the count; the view model decides how it is shown.
    fragment.viewModel.helpCenterIndicatorCount = size
}
