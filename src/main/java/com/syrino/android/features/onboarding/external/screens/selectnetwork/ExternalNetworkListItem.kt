package com.syrino.android.features.onboarding.external.screens.selectnetwork

/**
 * A row of the "sign back in" list: a heading, a network to sign back into, or "add a network".
 */
sealed interface ExternalNetworkListItem
