package com.syrino.android.features.feed.cards.prompt.profile.location

import com.syrino.android.data.models.generic.ListIndexablePageableModel
import com.syrino.android.data.models.shared.Avatar

/**
 * The nearby members model of [LargeLocationPromptCard] (its suggested members list, paged by
 * NearbyMembersFetcher) under the name the page callbacks use.
 */
typealias LargeLocationPromptCardCompleteSuggestedMembersModel = ListIndexablePageableModel<Avatar>
