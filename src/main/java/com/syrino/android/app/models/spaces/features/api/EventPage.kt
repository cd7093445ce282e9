/*
 * Describes a space's event-page feature, mapped to OwnableSpaceFeature.EVENT_PAGE, whose status
 * string decides whether the page is hidden; EMPTY delegates the common members to Feature.EMPTY.
 */
package com.syrino.android.app.models.spaces.features.api

import com.syrino.android.features.flexspaces.data.OwnableSpaceFeature

interface EventPage<T> : Feature<T> {
    object EMPTY : EventPage<Any>, Feature<Any> by Feature.EMPTY {
        override val id = Id(-1)
        override val status = ""

        override fun toOwnableSpaceFeature(): OwnableSpaceFeature? = null
    }

    class Id(override val value: Long) : Feature.Id

    override val id: Id
    override fun toOwnableSpaceFeature(): OwnableSpaceFeature? {
        return OwnableSpaceFeature.EVENT_PAGE
    }

    val status: String
    /**
     * The comparison is exact and case-sensitive, so any other status, e.g. "Posted", makes the
     * page hidden.
     */
    val isHidden get() = status != "posted"
}
