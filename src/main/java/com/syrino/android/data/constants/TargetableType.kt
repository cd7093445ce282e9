package com.syrino.android.data.constants

import com.google.gson.annotations.SerializedName

/**
 * The kind of object a reaction, gift or rating is attached to, as the server names it in
 * "targetable_type".
 */
enum class TargetableType(val displayName: String) {
    @SerializedName("None")
    NONE(""),
    @SerializedName("Post")
    POST("post"),
    @SerializedName("Comment")
    COMMENT("comment"),
    @SerializedName(value = "Chat", alternate = ["ChatMessage"])
    CHAT("chat"),
    @SerializedName("Space")
    SPACE("space"),
    @SerializedName("Bundle")
    BUNDLE("bundle"),
    @SerializedName("SpacesCollection")
    SPACES_COLLECTION("collection"),
}
