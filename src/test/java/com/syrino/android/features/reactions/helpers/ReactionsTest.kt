/*
 * Tests processReactionUpdate, which returns a new list after one emoji variant is added to or
 * withdrawn from a reaction. Each EmojiReactionData is built here from a base emoji, per-variant
 * counts and a total equal to their sum. onUpdate fires on each add, and onDelete on each
 * withdrawal.
 */
package com.syrino.android.features.reactions.helpers

import com.syrino.android.features.reactions.data.EmojiReactionData
import org.junit.Assert.assertEquals
import org.junit.Test

class ReactionsTest {
    /**
     * The total of 3 is the 1 plain thumb plus the 2 medium-tone thumbs.
     */
    private val thumbs = EmojiReactionData("👍", mapOf("👍" to 1, "👍🏽" to 2), 3)
    private val heart = EmojiReactionData("❤️", mapOf("❤️" to 1), 1)

    @Test
    fun reactingAddsANewReactionOrCountsIntoTheExistingOne() {
        var updates = 0
        val added = processReactionUpdate(listOf(thumbs), "❤️", "❤️", false, onUpdate = { updates++ })
        assertEquals(listOf(thumbs, EmojiReactionData("❤️", mapOf("❤️" to 1), 1)), added)

        // A new variant under an existing base gets its own count of 1 and raises the total from 3
        // to 4. The other reaction stays as it was.
        val counted = processReactionUpdate(listOf(thumbs, heart), "👍", "👍🏿", false, onUpdate = { updates++ })
        assertEquals(EmojiReactionData("👍", mapOf("👍" to 1, "👍🏽" to 2, "👍🏿" to 1), 4), counted[0])
        assertEquals(heart, counted[1])
        assertEquals(2, updates)
    }

    @Test
    fun withdrawingTheOnlyReactionDropsItAndOtherwiseCountsDown() {
        var deletes = 0
        val dropped = processReactionUpdate(listOf(thumbs, heart), "❤️", "❤️", true, onDelete = { deletes++ })
        assertEquals(listOf(thumbs), dropped)

        // Withdrawing the last plain thumb drops its key and the total falls from 3 to 2.
        // Withdrawing one of two medium-tone thumbs lowers that count from 2 to 1.
        val lastOfOne = processReactionUpdate(listOf(thumbs), "👍", "👍", true, onDelete = { deletes++ })
        assertEquals(EmojiReactionData("👍", mapOf("👍🏽" to 2), 2), lastOfOne[0])

        val oneOfTwo = processReactionUpdate(listOf(thumbs), "👍", "👍🏽", true, onDelete = { deletes++ })
        assertEquals(EmojiReactionData("👍", mapOf("👍" to 1, "👍🏽" to 1), 2), oneOfTwo[0])
        assertEquals(3, deletes)
    }

    @Test
    fun aReactionWithNothingToCountLeavesTheListAsItIs() {
        // A reaction with no counts and a zero total comes back unchanged, without being dropped.
        val empty = EmojiReactionData("🎉", emptyMap(), 0)
        assertEquals(listOf(empty), processReactionUpdate(listOf(empty), "🎉", "🎉", false))
    }
}
