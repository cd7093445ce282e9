package com.syrino.android.app.models.spaces.features

import com.syrino.android.data.json.space.OwnableSpaceData
import com.syrino.android.features.flexspaces.data.FeatureTabData
import com.syrino.android.features.flexspaces.data.OwnableSpaceFeature

/** The space's navigation tab of [feature], or null when the space has none. */
internal fun OwnableSpaceData.findFeatureTab(feature: OwnableSpaceFeature): FeatureTabData? =
    navigationTabs.find { it.feature == feature }
