/*
 * Lists the privacy levels a space can have, parsed by Gson from lowercase JSON strings, and turns
 * each level into user-facing text.
 */
package com.syrino.android.data.constants

import com.google.gson.annotations.SerializedName
import com.syrino.android.R
import com.syrino.android.app.models.strings.MNString

enum class SpacePrivacy {
    @SerializedName("invalid")
    INVALID,
    @SerializedName("public")
    PUBLIC,
    @SerializedName("private")
    PRIVATE,
    @SerializedName("paid")
    PAID,
    @SerializedName("secret")
    SECRET;

    companion object {
        fun toUserFacingString(privacy: SpacePrivacy): MNString {
            // Only INVALID reaches the else branch, so an unrecognized privacy level shows the
            // generic loading string rather than a privacy label.
            val resId = when (privacy) {
                PUBLIC -> R.string.privacy_for_users_public
                PRIVATE -> R.string.privacy_for_users_private
                PAID -> R.string.privacy_for_users_paid
                SECRET -> R.string.privacy_for_users_secret
                else -> R.string.generic_loading
            }

            return MNString.fromStringRes(resId)
        }
    }
}
