package com.syrino.android.data.models.shared

import androidx.annotation.DrawableRes
import com.syrino.android.data.json.PersonThinData
import java.io.Serializable
import kotlin.jvm.JvmOverloads
import kotlin.jvm.JvmStatic

/**
 * What an AvatarView shows: a person's picture (or a drawable), an optional small second avatar
 * at its corner, an activity count, and which live statuses of the person it follows.
 */
open class Avatar @JvmOverloads constructor(
    var person: PersonThinData = PersonThinData(),
    var updateTrackingMode: UpdateTrackingMode = UpdateTrackingMode.NONE,
    var showActivityIndicator: Boolean = false,
) : Serializable
{
    /**
     * Which live statuses of the person the avatar follows and shows.
     */
    enum class UpdateTrackingMode
    {
        NONE,
        ONLINE_STATUS,
        PRESENCE_ONLY,
        BLOCKED_ONLY,
        PRIVATE_CHAT_STATUS,
        ALL_STATUS,
    }

    open val id: Long
        get() = person.id

    var avatarUrl: String = person.avatarUrl

    @DrawableRes
    var avatarResId: Int = 0

    var miniAvatarUrl: String = ""

    var activityIndicatorCount: Int = 0

    val isActivityIndicatorZero: Boolean
        get() = activityIndicatorCount == 0

    val hasMiniAvatarUrl: Boolean
        get() = miniAvatarUrl.isNotBlank()

    fun clearMiniAvatar()
    {
        miniAvatarUrl = ""
    }

    fun resetIndicatorCount()
    {
        activityIndicatorCount = 0
    }

    companion object
    {
        @JvmStatic
        @JvmOverloads
        fun createForPerson(
            person: PersonThinData,
            updateTrackingMode: UpdateTrackingMode = UpdateTrackingMode.NONE,
            showActivityIndicator: Boolean = false,
        ): Avatar = Avatar(person, updateTrackingMode, showActivityIndicator)
    }
}
