/*
 * Holds one space's drawer fields, filled from JSON through the SerializedName keys.
 * SolmeBexCollectionImpl keeps these objects and changes collectionId, position and membership
 * reads on them in place, so a change shows wherever the same instance is held.
 */
package com.syrino.android.features.flexspaces.data

import com.google.gson.annotations.SerializedName
import com.syrino.android.data.constants.SpacePrivacy
import com.syrino.android.app.models.spaces.FeatureFlag
import com.syrino.android.app.models.spaces.FeatureFlagContainer
import com.syrino.android.app.models.spaces.TransitionalFeatureFlag
import com.syrino.android.data.json.JsonData
import com.syrino.android.extensions.getOrFallback

/**
 * The little a collection list needs to know of a space.
 */
class SolmeBexTinyData : JsonData(), FeatureFlagContainer {
    @SerializedName("id")
    @JvmField var id: Long = -1

    @SerializedName("name")
    @JvmField var name: String = ""

    @SerializedName("privacy")
    @JvmField var privacy: SpacePrivacy = SpacePrivacy.PUBLIC

    /**
     * SolmeBexCollectionImpl's constructor filters on this, and addSolmeBex overwrites it with the
     * receiving collection's id.
     */
    @SerializedName("collection_id")
    @JvmField var collectionId: Long = -1

    /**
     * repositionFlexSpaces rewrites this before the collection's list is re-sorted.
     */
    @SerializedName("position")
    @JvmField var position: Int = -1

    @SerializedName("discoverable")
    @JvmField var isDiscoverable: Boolean = false

    @SerializedName("explorable")
    @JvmField var isExplorable: Boolean = false

    @SerializedName("joinable")
    @JvmField var isJoinable: Boolean = false

    /**
     * The collection's memberSpaceCount moves by 1 when add, update or remove sees this flag
     * differ from the entry it replaces or drops.
     */
    @SerializedName("is_member")
    @JvmField var isMember: Boolean = false

    @SerializedName("updated_at")
    @JvmField var updatedAt: String = ""

    @SerializedName("avatar_url")
    @JvmField var avatarUrl: String = ""

    @SerializedName("dark_avatar_url")
    @JvmField var darkAvatarUrl: String = ""

    @SerializedName("color")
    @JvmField var color: String = ""

    /**
     * Keyed by strings; both isFeatureFlagEnabled overloads read it through getOrFallback.
     */
    @SerializedName("enabled_features")
    @JvmField var enabledFeatures: MutableMap<String, Boolean> = mutableMapOf()

    fun updateColor(colorString: String) {
        color = colorString
    }

    /** Members go in; others only where the space lets visitors look around. */
    fun canNavigateToSpace(): Boolean = isMember || isExplorable

    override fun isFeatureFlagEnabled(featureFlag: FeatureFlag): Boolean = enabledFeatures.getOrFallback(featureFlag)

    override fun isFeatureFlagEnabled(featureFlag: TransitionalFeatureFlag): Boolean = enabledFeatures.getOrFallback(featureFlag)

    /**
     * Any id of 0 or below, including the -1 default, counts as empty.
     */
    override fun isEmpty(): Boolean = id <= 0
}
