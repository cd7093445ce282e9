package com.syrino.android.features.flexspaces.data

import com.google.gson.annotations.SerializedName
import com.syrino.android.app.navigation.commands.NavigateToSpace
import com.syrino.android.contexts.MBApplication
import com.syrino.android.data.constants.UserRole
import com.syrino.android.data.json.JsonData

/**
 * A space a member belongs to, with the member's role in it (as a profile lists them).
 */
class SolmeBexMicroWithRoleData : JsonData() {
    @SerializedName("id")
    @JvmField var id: Long = -1

    @SerializedName("name")
    @JvmField var name: String = ""

    @SerializedName("avatar_url")
    @JvmField var avatarUrl: String = ""

    @SerializedName("collection_id")
    @JvmField var collectionId: Long = -1

    @SerializedName("role")
    @JvmField var role: UserRole? = null

    /** Opens the space. */
    suspend fun navigateTo() {
        MBApplication.getNavigationBus().send(NavigateToSpace(id))
    }

    override fun isEmpty(): Boolean = id <= 0
}
