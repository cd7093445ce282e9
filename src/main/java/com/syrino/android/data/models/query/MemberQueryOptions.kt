package com.syrino.android.data.models.query

import java.io.Serializable

/**
 * Which members a member list asks for, e.g. "hosts_moderators" or "instructors"; null asks for
 * all.
 */
class MemberQueryOptions private constructor(
    val filterQueryValue: String?,
) : Serializable
{
    companion object
    {
        @JvmStatic
        fun create(filter: String?): MemberQueryOptions = MemberQueryOptions(filter?.ifBlank { null })
    }
}
