package com.syrino.android.features.feed.cards.prompt.discovery

import com.syrino.android.data.json.FeedData
import com.syrino.android.features.feed.cards.prompt.PromptSetCard

/**
 * Prompt set suggesting content to discover (members, posts, events, spaces).
 */
class DiscoveryCard(feedData: FeedData) : PromptSetCard(feedData)
