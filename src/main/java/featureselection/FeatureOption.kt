package featureselection

import com.syrino.android.features.content.posts.global.data.SelectableFeature

/**
 * One row of the global creation flow's feature list; tapping it hands [feature] to the
 * FeatureSelectionModel (app.chat2.DispatchLambda kind 28).
 */
data class FeatureOption(val feature: SelectableFeature)
