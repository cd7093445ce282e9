package com.syrino.android.data.constants

import com.google.gson.annotations.SerializedName

/**
 * The shape an avatar is drawn in, as the server names it in "avatar_shape".
 */
enum class AvatarShape {
    @SerializedName("circle")
    CIRCLE,
    @SerializedName("square")
    SQUARE,
}
