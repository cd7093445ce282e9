/*
 * Wraps a feed entry that carries a space and decides which card class represents it. create
 * checks the runtime type of feedData.space: SolmeBex spaces split into MemberCard or
 * NonMemberCard by isMember, while Network, LiveSpace, Segment and the EMPTY placeholders become a
 * plain SpaceCard. Any other space throws. toString builds a debug summary from the same feedData.
 */
package com.syrino.android.features.feed.cards.space

import com.syrino.android.app.models.spaces.api.SolmeBex
import com.syrino.android.app.models.spaces.api.LiveSpace
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.spaces.api.NonOwnableSpace
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.models.spaces.api.Segment
import com.syrino.android.app.models.spaces.api.Space
import com.syrino.android.data.json.FeedData
import com.syrino.android.extensions.toFancyString
import com.syrino.android.features.feed.cards.space.member.MemberCard
import com.syrino.android.features.feed.cards.space.nonmember.NonMemberCard
import com.syrino.android.features.feed.models.FeedCard

@Suppress("UseDataClass")
open class SpaceCard(feedData: FeedData) : FeedCard(feedData)
{
    /**
     * This is a getter, not a stored copy, so every read goes back to feedData.space.
     */
    val space: Space get() = feedData.space

    override fun toString(): String {
        // linkedMapOf keeps insertion order, so the summary always lists ID, then name, then the
        // runtime subclass name, for example MemberCard for a member SolmeBex card.
        val map = linkedMapOf<String, Any>(
            "Feed ID" to feedData.id,
            "Space Name" to space.name,
            "Class Type" to this::class.java.simpleName
        )

        return String.toFancyString(map)
    }

    companion object {
        @JvmStatic
        fun create(feedData: FeedData): SpaceCard {
            val space = feedData.space
            // SolmeBex is tested first so members and non-members get their own card types; every
            // other recognized space falls back to a plain SpaceCard.
            return when {
                space is SolmeBex -> {
                    if (space.isMember) MemberCard(feedData)
                    else NonMemberCard(feedData)
                }
                space is Network || space is LiveSpace || space is Segment -> {
                    // Passing feedData keeps the entry's own data; only the no-argument empty()
                    // starts from a fresh FeedData().
                    empty(feedData)
                }
                space == Network.EMPTY
                    || space == SolmeBex.EMPTY
                    || space == LiveSpace.EMPTY
                    || space == Space.EMPTY
                    || space == NonOwnableSpace.EMPTY
                    || space == OwnableSpace.EMPTY -> {
                    empty(feedData)
                }
                else -> throw NoWhenBranchMatchedException()
            }
        }

        @JvmStatic
        @JvmOverloads
        fun empty(feedData: FeedData = FeedData()): SpaceCard = SpaceCard(feedData)
    }
}
