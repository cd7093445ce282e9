package com.syrino.android.models.utils

import android.text.TextUtils

/**
 * At-mentions in post and comment text: a mention is an HTML link to the member's profile
 * (the deep link path spaces/{network id}/members/{member id}), with the member's name as text.
 */
object MentionUtil {
    private val MENTION_ANCHOR = Regex("""<a[^>]*href="[^"]*spaces/\d+/members/(\d+)"[^>]*>""")

    /** The mention of member [memberId] of network [networkId], shown as [name]. */
    @JvmStatic
    fun createMentionAnchor(networkId: Long, memberId: Long, name: String): String =
        "<a href=\"/spaces/$networkId/members/$memberId\">${TextUtils.htmlEncode(name)}</a>"

    /** The ids of the members mentioned in [text], each once, in order. */
    @JvmStatic
    fun findMemberIdsFromMentionAnchors(text: String): List<Long> =
        MENTION_ANCHOR.findAll(text).mapNotNull { it.groupValues[1].toLongOrNull() }.distinct().toList()
}
