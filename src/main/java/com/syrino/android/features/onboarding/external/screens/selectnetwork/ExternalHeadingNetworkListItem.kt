package com.syrino.android.features.onboarding.external.screens.selectnetwork

import com.syrino.android.app.models.strings.MNString

/**
 * A section heading of the "sign back in" list.
 */
class ExternalHeadingNetworkListItem(val title: MNString) : ExternalNetworkListItem
