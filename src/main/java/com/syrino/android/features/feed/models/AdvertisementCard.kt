package com.syrino.android.features.feed.models

import com.syrino.android.data.json.FeedData
import com.syrino.android.features.feed.cards.prompt.PromptSetCard

/**
 * Prompt set whose prompts are advertisements, shown as a horizontal list of ad cards.
 */
class AdvertisementCard(feedData: FeedData) : PromptSetCard(feedData)
