package com.syrino.android.app.models.spaces

/**
 * Anything that answers feature-flag checks (a network, a space, a collection, their data).
 */
interface FeatureFlagContainer {
    fun isFeatureFlagEnabled(featureFlag: FeatureFlag): Boolean

    fun isFeatureFlagEnabled(featureFlag: TransitionalFeatureFlag): Boolean
}
