/*
 * A realtime collection update, handed to SolmeBexCollectionImpl.updateData, which copies only the
 * name, visibility and flags.
 */
package com.syrino.android.features.flexspaces.data.pusher

import com.google.gson.annotations.SerializedName
import com.syrino.android.data.json.JsonData

/**
 * Realtime update of a collection's name, visibility and feature flags.
 */
class CollectionUpdatedData : JsonData() {
    @SerializedName(value = "spaces_collection_id")
    var collectionId: Long = -1

    @SerializedName(value = "name")
    var name: String = ""

    /**
     * A message lacking this key makes the collection visible.
     */
    @SerializedName(value = "visible_to_members")
    var isVisibleToMembers: Boolean = true

    @SerializedName(value = "enabled_features")
    var enabledFeatures: Map<String, Boolean> = emptyMap()

    /**
     * Only negative ids, like the default, are empty.
     */
    override fun isEmpty(): Boolean = collectionId < 0L
}
