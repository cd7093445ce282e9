package com.syrino.android.app.models.spaces.features.api

/**
 * The chat feature of a space: its group conversation.
 */
interface Chat<T> : Feature<T> {
    object EMPTY : Chat<Any>, Feature<Any> by Feature.EMPTY
}
