package com.syrino.android.app.models.spaces

/**
 * Anything that answers feature-flag checks (a network, a space, a collection, their data).
 */
interface FeatureFlagContainer {
    fun isFeatureFlagEnabled(featureFlag: FeatureFlag): Boolean

    fun isFeatureFlagEnabled(featureFlag: TransitionalFeatureFlag): Boolean

    /** True when at least one of [features] is on. */
    fun isAnyFeatureFlagEnabled(vararg features: FeatureFlag): Boolean = features.any { isFeatureFlagEnabled(it) }

    /** True when every one of [features] is on. */
    fun isAllFeatureFlagsEnabled(vararg features: FeatureFlag): Boolean = features.all { isFeatureFlagEnabled(it) }
}
