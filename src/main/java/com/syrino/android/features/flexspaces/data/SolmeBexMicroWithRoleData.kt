package com.syrino.android.features.flexspaces.data

import com.google.gson.annotations.SerializedName
import com.syrino.android.R
import com.syrino.android.app.models.colors.MNColor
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

    @SerializedName("color")
    @JvmField var colorString: String = ""

    /** The space colour (ComposeLambda 15, the profile's flex space chip). */
    val color: MNColor get() = MNColor.fromString(colorString)

    // What the profile's space chip reads (app/lazyinit ProfileFlexSpacesContent): the space colour,
    // its avatar, and the member's role icon (hosts and moderators only).
    val colorModel: MNColor? get() = color.takeIf { it.isNotEmpty() }
    val imageUrl: String get() = avatarUrl
    val microIcon: Int? get() = when (role) {
        UserRole.HOST -> R.drawable.ic_role_host
        UserRole.MODERATOR -> R.drawable.ic_role_moderator
        else -> null
    }
    val microIconUrl: String? get() = null

    /** Opens the space. */
    suspend fun navigateTo() {
        MBApplication.getNavigationBus().send(NavigateToSpace(id))
    }

    override fun isEmpty(): Boolean = id <= 0
}
