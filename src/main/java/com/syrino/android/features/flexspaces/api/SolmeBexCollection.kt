/*
 * Defines a collection of spaces as a FeatureFlagContainer: identity, ordering, visibility, counts
 * and a set of held space summaries, plus mutators driven by update data, position maps and
 * deletion events. The three derived properties are computed only from the counts and the set
 * size, so they follow whatever an implementation stores. The companion looks up a collection on
 * the current network and falls back to EMPTY, so callers get no null.
 */
package com.syrino.android.features.flexspaces.api

import androidx.databinding.BaseObservable

import com.syrino.android.app.models.spaces.FeatureFlag
import com.syrino.android.app.models.spaces.FeatureFlagContainer
import com.syrino.android.app.models.spaces.TransitionalFeatureFlag
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.realtime.data.SpaceDeletedData
import com.syrino.android.extensions.empty
import com.syrino.android.features.flexspaces.data.SolmeBexTinyData
import com.syrino.android.features.flexspaces.data.pusher.CollectionUpdatedData

interface SolmeBexCollection : FeatureFlagContainer {
    val id: Long
    val name: String
    val flexSpaces: Set<SolmeBexTinyData>
    val spaceCount: Int
    val joinedSpacesCount: Int
    val isVisibleToMembers: Boolean
    val position: Int

    fun updateData(data: CollectionUpdatedData)
    fun reposition(newPosition: Int)
    /**
     * Spaces in spaceCount that are not in flexSpaces; e.g. 12 counted with 5 held gives 7, and it
     * turns negative if the set holds more than the count.
     */
    val remainingSpacesLeftToDisplay: Int get() = spaceCount - flexSpaces.size
    /**
     * True only when joinedSpacesCount equals spaceCount, e.g. 4 and 4; flexSpaces is not
     * consulted, and EMPTY yields true since both of its counts are 0.
     */
    val allJoinedSpacesDisplayed: Boolean get() = (spaceCount - joinedSpacesCount) == 0
    val userHasJoinedAnySpace: Boolean get() = joinedSpacesCount > 0
    fun addSolmeBex(space: SolmeBexTinyData, incrementSpaceCount: Boolean = true)
    fun updateSolmeBex(solmeBexTinyData: SolmeBexTinyData)
    /**
     * Returns the removed summary, or null; EMPTY always returns null.
     */
    fun removeSolmeBex(spaceId: Long, newSpacesCount: Int? = null): SolmeBexTinyData?
    fun repositionFlexSpaces(positionMap: Map<Long, Int>)
    fun deleteSolmeBex(data: SpaceDeletedData): Boolean

    companion object {
        /** The current network's collection with this id, or [EMPTY] when it has none. */
        @JvmStatic
        fun get(collectionId: Long): SolmeBexCollection =
            Network.current().solmeBexCollections.firstOrNull { it.id == collectionId } ?: EMPTY
    }

    // Placeholder collection without any spaces; all mutations are ignored.
    object EMPTY : SolmeBexCollection, BaseObservable() {
        /**
         * The -1 id matches SolmeBexCollectionData's unset default, which that class reports as
         * empty.
         */
        @JvmField val emptyId: Long = -1
        @JvmField val emptyName: String = String.empty()
        @JvmField val emptyFlexSpaces: Set<SolmeBexTinyData> = emptySet()

        override val id: Long
            get() = emptyId

        override val name: String
            get() = emptyName

        override val flexSpaces: Set<SolmeBexTinyData>
            get() = emptyFlexSpaces

        override val spaceCount: Int
            get() = 0

        override val joinedSpacesCount: Int
            get() = 0

        override val isVisibleToMembers: Boolean
            get() = false

        override fun addSolmeBex(space: SolmeBexTinyData, incrementSpaceCount: Boolean) { }
        override fun updateSolmeBex(solmeBexTinyData: SolmeBexTinyData) {}
        override fun removeSolmeBex(spaceId: Long, newSpacesCount: Int?): SolmeBexTinyData? = null
        override fun repositionFlexSpaces(positionMap: Map<Long, Int>) { }
        override fun deleteSolmeBex(data: SpaceDeletedData) = false
        override fun updateData(data: CollectionUpdatedData) { }
        override fun reposition(newPosition: Int) { }
        /**
         * Both overloads report every flag as off.
         */
        override fun isFeatureFlagEnabled(featureFlag: FeatureFlag) = false
        override fun isFeatureFlagEnabled(featureFlag: TransitionalFeatureFlag) = false

        override val position: Int
            get() = 0
    }
}
