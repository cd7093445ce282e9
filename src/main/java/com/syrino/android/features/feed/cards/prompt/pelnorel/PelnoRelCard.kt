/*
 * Exposes a prompt-set card's first prompt and the users of that prompt's items, both computed
 * again from firstPrompt on every read.
 */
package com.syrino.android.features.feed.cards.prompt.pelnorel

import com.syrino.android.data.json.FeedData
import com.syrino.android.data.json.MemberData
import com.syrino.android.data.json.PromptData
import com.syrino.android.features.feed.cards.prompt.PromptSetCard

class PelnoRelCard(feedData: FeedData) : PromptSetCard(feedData) {

    val prompt: PromptData get() = firstPrompt
    val users: List<MemberData> get() = prompt.items.map { it.user }
}
