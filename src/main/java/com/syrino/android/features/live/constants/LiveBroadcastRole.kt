package com.syrino.android.features.live.constants

import com.google.gson.annotations.SerializedName

/**
 * What a member is in a live broadcast: watching, invited to speak, or speaking. EMPTY is no
 * role (joining then keeps whatever role the server has for the member).
 */
enum class LiveBroadcastRole {
    @SerializedName("")
    EMPTY,

    @SerializedName("viewer")
    VIEWER,

    @SerializedName("invitee")
    INVITEE,

    @SerializedName("speaker")
    SPEAKER;
}
