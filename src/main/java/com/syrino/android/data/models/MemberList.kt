package com.syrino.android.data.models

import com.syrino.android.data.json.MemberData
import java.io.Serializable

/**
 * A list of members fetched beforehand (e.g. by a deep link), handed to a members screen so it
 * shows them without loading them again. Items that are no members are left out.
 */
class MemberList(items: List<*>) : Serializable
{
    val members: List<MemberData> = items.filterIsInstance<MemberData>()

    val size: Int
        get() = members.size
}
