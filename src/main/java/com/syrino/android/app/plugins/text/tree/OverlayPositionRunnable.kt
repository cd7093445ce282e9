package com.syrino.android.app.plugins.text.tree

import com.syrino.android.data.json.NameSuggestionData
import com.syrino.android.features.onboarding.external.screens.ExternalNetworkNameFragment

/**
 * Posted by the network name step once a suggested name arrived (kind 28, after the minimum wait of
 * app.dispatch4.BootContinuationConsumer): the suggestion fills the name field.
 */
class OverlayPositionRunnable(
    val fragment: ExternalNetworkNameFragment,
    val data: NameSuggestionData,
    val kind: Int
) : Runnable {
    override fun run() {
        fragment.onNameSuggested(data.name)
    }
}
