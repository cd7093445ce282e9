/*
 * String keys for profile prompt items, allowed where a String is marked @PromptItem, with a
 * lookup that turns a key into its label. Most keys map to a fixed string resource. SEGMENT
 * instead uses a title read from the current network's data.
 */
package com.syrino.android.data.constants

import androidx.annotation.StringRes
import com.syrino.android.R
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.extensions.toMNString
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

@Retention(AnnotationRetention.SOURCE)
annotation class PromptItem
{
    companion object
    {
        const val EMPTY = ""
        const val AVATAR = "avatar"
        const val MINI_BIO = "bio"
        const val NOTIFICATION = "notifications"
        const val INTRODUCTION = "introduction"
        const val LOCATION = "location"
        const val SEGMENT = "segment"

        // SEGMENT and unknown keys return early and skip the resource wrap below. Unknown keys,
        // EMPTY included, give MNString.EMPTY rather than a fallback label.
        fun getDisplayString(item: String): MNString
        {
            @StringRes val stringRes = when (item)
            {
                AVATAR -> R.string.profile_picture
                MINI_BIO -> R.string.mini_bio
                NOTIFICATION -> R.string.notification_preferences
                INTRODUCTION -> R.string.prompt_introduction
                LOCATION -> R.string.location
                // The label depends on Network.current() when this is called, so it changes with
                // the active network and is not a fixed resource.
                SEGMENT-> return Network.current().primaryCustomField.title.toMNString()
                else -> return MNString.EMPTY
            }

            return MNString.fromStringRes(stringRes)
        }

    }

}
