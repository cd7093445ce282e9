package com.syrino.android.features.onboarding.external.screens.selectnetwork

import com.syrino.android.app.models.strings.MNString

/**
 * The last row of the "sign back in" list, which starts over to find another network.
 */
class ExternalAddANetworkListItem(val label: MNString) : ExternalNetworkListItem
