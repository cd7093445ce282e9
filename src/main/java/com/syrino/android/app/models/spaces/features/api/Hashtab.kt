/*
 * Declares a space's hashtab feature, which adds only a typed Id and maps to
 * OwnableSpaceFeature.HASHTAB; EMPTY takes every other member from Feature.EMPTY, uses Id(-1) and
 * maps to null.
 */
package com.syrino.android.app.models.spaces.features.api

import com.syrino.android.features.flexspaces.data.OwnableSpaceFeature

interface Hashtab<T> : Feature<T> {
    object EMPTY : Hashtab<Any>, Feature<Any> by Feature.EMPTY {
        override val id = Id(-1)

        override fun toOwnableSpaceFeature(): OwnableSpaceFeature? = null
    }

    class Id(override val value: Long) : Feature.Id

    override val id: Id
    override fun toOwnableSpaceFeature(): OwnableSpaceFeature? {
        return OwnableSpaceFeature.HASHTAB
    }
}
