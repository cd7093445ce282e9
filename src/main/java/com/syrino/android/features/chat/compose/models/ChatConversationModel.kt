/*
 * Bundles a conversation with what a chat screen draws around it: an empty-state composable,
 * reachable milestones, an emoji-reaction switch and the current user's reactions grouped under
 * Long keys.
 */
package com.syrino.android.features.chat.compose.models

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.syrino.android.features.chat.data.Conversation
import com.syrino.android.features.gamification.data.GamificationMilestoneData
import com.syrino.android.features.reactions.data.CurrentUserEmojiReactionData

/**
 * Only conversation is required; by default the empty state draws nothing, and reactions are off
 * and empty.
 */
data class ChatConversationModel(
  val conversation: Conversation,
  val emptyStateComponent: @Composable (Modifier) -> Unit = {},
  val reachableMilestonesList : List<GamificationMilestoneData> = listOf(),
  val isEmojiReactionsEnabled: Boolean = false,
  val currentUserReactions: Map<Long, List<CurrentUserEmojiReactionData>> = emptyMap(),
)
