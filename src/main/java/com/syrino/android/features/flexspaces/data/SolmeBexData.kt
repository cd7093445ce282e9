package com.syrino.android.features.flexspaces.data

import com.google.gson.annotations.SerializedName
import com.syrino.android.data.json.JsonData
import com.syrino.android.data.json.space.OwnableSpaceData

/**
 * A space inside the network (a "SolmeBex"): the ownable space fields plus its place in a
 * collection, its creator, its page and the member's own state in it.
 */
class SolmeBexData : OwnableSpaceData() {
    @SerializedName("collection_id")
    @JvmField var collectionId: Long = -1

    @SerializedName("position")
    @JvmField var position: Int = -1

    @SerializedName("creator_id")
    @JvmField var creatorId: Long = -1

    @SerializedName("description")
    @JvmField var description: String = ""

    @SerializedName("location")
    @JvmField var location: String = ""

    @SerializedName("last_activity_at")
    @JvmField var lastActivityAt: String = ""

    @SerializedName("receive_notification")
    @JvmField var receiveNotification: Boolean = false

    @SerializedName("has_pending_invite")
    @JvmField var hasPendingInvite: Boolean = false

    @SerializedName("has_pending_invite_request")
    @JvmField var hasPendingInviteRequest: Boolean = false

    @SerializedName("space_page")
    @JvmField var spacePage = SpacePageData()

    /** The space's own page: its id and whether it is published or hidden. */
    class SpacePageData : JsonData() {
        @SerializedName("id")
        @JvmField var id: Long = -1

        @SerializedName("status")
        @JvmField var status: String = ""

        override fun isEmpty(): Boolean = id <= 0
    }
}
