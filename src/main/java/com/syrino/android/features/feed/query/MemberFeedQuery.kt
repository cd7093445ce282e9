/*
 * Member feed query whose key holds only the member id, so queries for the same member are equal.
 */
package com.syrino.android.features.feed.query

class MemberFeedQuery private constructor(val memberId: Long) : FeedQuery() {
    override val feedKey: String
        get() = "member_feed:$memberId"

    companion object {
        @JvmStatic
        fun create(memberId: Long): MemberFeedQuery = MemberFeedQuery(memberId)
    }
}
