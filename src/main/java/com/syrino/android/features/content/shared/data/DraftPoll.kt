package com.syrino.android.features.content.shared.data

import com.syrino.android.data.json.ChoiceData
import com.syrino.android.features.feed.models.PollCard
import com.syrino.android.features.feed.models.PostCard

/**
 * A poll being written: its question is the content, [pollType] is "list", "percentage" or
 * "continuous", and a list poll has its [choicesList].
 */
class DraftPoll(originalPost: PollCard? = null) : DraftPost<PollCard>(originalPost) {
    var pollType: String = originalPost?.pollType ?: "percentage"

    var areAnswersPublic: Boolean = originalPost?.areAnswersPublic ?: false

    val choicesList: MutableList<ChoiceData> = originalPost?.post?.choices?.toMutableList() ?: mutableListOf()

    private val originalChoiceTexts = originalPost?.let { choicesList.map { choice -> choice.text } }

    init {
        postType = "poll"
    }

    override val supportsVideoAttachment: Boolean
        get() = false

    override fun isDirty(): Boolean = super.isDirty() ||
        (originalChoiceTexts?.let { choicesList.map { choice -> choice.text } != it }
            ?: choicesList.any { it.text.isNotBlank() })

    companion object {
        @JvmStatic
        fun create(pollType: String): DraftPoll = DraftPoll().apply { this.pollType = pollType }

        /** A poll of [pollType] carrying over the text and spaces of [draft]. */
        @JvmStatic
        fun create(draft: DraftPost<out PostCard>, pollType: String): DraftPoll = create(pollType).apply {
            content = draft.content
            tagsList.addAll(draft.tagsList)
        }

        @JvmStatic
        fun edit(card: PollCard): DraftPoll = DraftPoll(card).apply {
            content = card.postTitle
        }
    }
}
