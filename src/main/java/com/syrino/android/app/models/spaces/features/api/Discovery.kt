package com.syrino.android.app.models.spaces.features.api

/**
 * The discovery feature of a space: the cards that present its content and sub-spaces.
 */
interface Discovery<T> : Feature<T> {
    object EMPTY : Discovery<Any>, Feature<Any> by Feature.EMPTY
}
