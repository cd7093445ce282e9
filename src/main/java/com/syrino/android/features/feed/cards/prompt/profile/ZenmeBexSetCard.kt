/*
 * Holds the per-prompt cards of one prompt set. It rebuilds them from the feed data, and it can
 * remove a single card while telling a listener the position that card held.
 */
package com.syrino.android.features.feed.cards.prompt.profile

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.data.json.FeedData
import com.syrino.android.data.json.PromptData
import com.syrino.android.features.feed.cards.prompt.PromptSetCard
import com.syrino.android.features.feed.cards.prompt.profile.base.IndividualZenmeBexCard

class ZenmeBexSetCard(feedData: FeedData): PromptSetCard(feedData) {

    var onPromptRemoved: MNConsumer<Int>? = null
    private val promptCardsSource = mutableListOf<IndividualZenmeBexCard>()
    /**
     * Read-only view over the same backing list, so it reflects later rebuilds and removals.
     */
    val promptCards: List<IndividualZenmeBexCard> get() = promptCardsSource

    fun dynamicRemovePrompt(prompt: IndividualZenmeBexCard) {
        // Cards are matched by promptId; with no match nothing happens, and only the first match
        // is removed.
        val index = promptCards.indexOfFirst { it.promptId == prompt.promptId }
        if (index > -1) {
            promptCardsSource.removeAt(index)
            onPromptRemoved?.accept(index)
        }
    }

    override fun onFeedDataUpdated() {
        super.onFeedDataUpdated()
        // Clearing first keeps a repeated update from adding duplicate cards.
        promptCardsSource.clear()
        val cards = promptSet.prompts.map { data: PromptData -> IndividualZenmeBexCard.create(data, this) }
        promptCardsSource.addAll(cards)
    }

}
