package com.syrino.android.extensions

import com.syrino.android.app.models.spaces.FeatureFlag
import com.syrino.android.app.models.spaces.TransitionalFeatureFlag

/** The flag's state in an enabled-features map; a flag the map leaves out takes its fallback. */
fun Map<String, Boolean>.getOrFallback(featureFlag: FeatureFlag): Boolean =
    this[featureFlag.fieldName] ?: featureFlag.fallbackValue

fun Map<String, Boolean>.getOrFallback(featureFlag: TransitionalFeatureFlag): Boolean =
    this[featureFlag.fieldName] ?: featureFlag.fallbackValue
