package com.syrino.android.features.feed.cards.prompt.profile.segment

/**
 * The suggested-members model of [LargeSegmentPromptCard] under the name the page callbacks use.
 */
typealias LargeSegmentPromptCardCompleteSuggestedMembersModel = CompleteSuggestedMembersModel
