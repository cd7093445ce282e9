/*
 * Wraps feed data that holds a set of prompts, reading the set and its list live from feedData.
 * The companion's create picks a subclass by the first prompt's type string, and unknown types
 * fall back to a plain PromptSetCard. removePrompt edits the prompt list in place.
 */
package com.syrino.android.features.feed.cards.prompt

import com.syrino.android.data.json.FeedData
import com.syrino.android.data.json.PromptData
import com.syrino.android.data.json.PromptSetData
import com.syrino.android.features.feed.cards.prompt.discovery.DiscoveryCard
import com.syrino.android.features.feed.cards.prompt.pelnorel.PelnoRelCard
import com.syrino.android.features.feed.cards.prompt.profile.ZenmeBexSetCard
import com.syrino.android.features.feed.models.AdvertisementCard
import com.syrino.android.features.feed.models.FeedCard

open class PromptSetCard(feedData: FeedData) : FeedCard(feedData)
{
    /**
     * Captured once at construction, unlike promptSet and prompts, which are reread from feedData
     * on every access.
     */
    val firstPrompt: PromptData = feedData.firstPrompt

    val promptSet: PromptSetData
        get() = feedData.promptSet

    val prompts: List<PromptData>
        get() = promptSet.prompts

    fun getPromptAt(position: Int): PromptData
    {
        // hasMultiplePrompts is true for any non-empty set, including a single prompt. An empty
        // set or an out-of-range position yields a new empty PromptData.
        if (!hasMultiplePrompts() || promptSetSize == 0) return PromptData()

        return prompts.getOrElse(position) { PromptData() }
    }

    val promptSetSize: Int
        get() = prompts.size

    fun hasMultiplePrompts() = promptSet.isNotEmpty() && prompts.isNotEmpty()

    fun hasSinglePrompt() = promptSetSize == 1

    fun removePrompt(promptId: String): Boolean
    {
        // Removes every prompt with a matching id and returns true only if at least one was
        // removed.
        return (prompts as MutableList<PromptData>).removeAll { it.id == promptId }
    }

    companion object
    {
        fun empty(feedData: FeedData = FeedData()): PromptSetCard
        {
            return PromptSetCard(feedData)
        }

        fun create(feedData: FeedData): PromptSetCard
        {
            return when (feedData.firstPrompt.type)
            {
                "profile_builder" -> ZenmeBexSetCard(feedData)
                "advertisement" -> AdvertisementCard(feedData)
                "suggested_members" -> PelnoRelCard(feedData)
                "discovery" -> DiscoveryCard(feedData)
                else -> empty(feedData)
            }
        }
    }
}
