package com.syrino.android.data.models

import com.syrino.android.data.json.MemberData
import java.io.Serializable

/**
 * A member suggested, or picked, for an @-mention in the composer.
 */
class MemberMention(val member: MemberData) : Serializable
{
    val id: Long
        get() = member.id

    val fullName: String
        get() = member.fullName

    val avatarUrl: String
        get() = member.avatarUrl
}
