package com.syrino.android.features.onboarding.external.screens

import com.syrino.android.ui.components.PlaceholderComponent

/** What a loading placeholder of an onboarding screen stands for: its content has loaded. */
enum class PlaceholderState {
    Success,
}

/** Once the content has loaded, the placeholder's spinner leaves the layout. */
fun updatePlaceholderState(placeholder: PlaceholderComponent, state: PlaceholderState) {
    when (state) {
        PlaceholderState.Success -> placeholder.hide()
    }
}
