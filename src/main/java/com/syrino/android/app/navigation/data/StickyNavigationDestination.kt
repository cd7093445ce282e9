package com.syrino.android.app.navigation.data

import com.syrino.android.app.models.spaces.features.api.Feature
import com.syrino.android.features.flexspaces.api.SolmeBexCollection
import com.google.gson.annotations.SerializedName
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.features.flexspaces.data.OwnableSpaceFeature

/**
 * The place the user was last in (a space and its tab, a collection, or a network-wide feature),
 * saved so the app can reopen it on the next start.
 */
data class StickyNavigationDestination(
    @SerializedName("type") val type: Type,
    @SerializedName("entity_id") val entityId: Long,
    @SerializedName("selected_feature") val selectedFeature: OwnableSpaceFeature,
) {
    /** Whether the destination names something (a restored one may be left over from another network). */
    val isValid: Boolean
        get() = entityId > 0

    enum class Type {
        GLOBAL_FEATURE,
        COLLECTION,
        FLEX_SPACE,
    }

    companion object {
        /** The space and the tab (feature) open in it. */
        @JvmStatic
        fun createForSolmeBex(space: OwnableSpace, feature: OwnableSpaceFeature) =
            StickyNavigationDestination(Type.FLEX_SPACE, space.id, feature)

        /** A collection of spaces (it has no tabs: the feature is not read for it). */
        @JvmStatic
        fun createForCollection(collection: SolmeBexCollection) =
            StickyNavigationDestination(Type.COLLECTION, collection.id, OwnableSpaceFeature.FEED)

        /** A network-wide feature (discovery, members...) of the current network. */
        @JvmStatic
        fun createForGlobalFeature(feature: Feature<*>) =
            StickyNavigationDestination(Type.GLOBAL_FEATURE, feature.parentId, feature.toOwnableSpaceFeature() ?: OwnableSpaceFeature.FEED)
    }
}
