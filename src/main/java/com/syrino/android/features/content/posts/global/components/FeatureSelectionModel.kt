package com.syrino.android.features.content.posts.global.components

import com.syrino.android.features.content.posts.global.data.SelectableFeature

/**
 * The kinds of content offered for the chosen space; a tap hands the kind to [onFeatureSelected].
 */
class FeatureSelectionModel(val onFeatureSelected: (SelectableFeature) -> Unit) {
    var features: List<SelectableFeature> = emptyList()
}
