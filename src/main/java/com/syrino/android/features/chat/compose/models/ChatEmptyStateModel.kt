/*
 * Immutable data for an empty chat; recipientId may be null.
 */
package com.syrino.android.features.chat.compose.models

import androidx.compose.runtime.Immutable

@Immutable
data class ChatEmptyStateModel(
  val recipientId: Long?,
  val conversationTitle: String,
  val isSingleUserConversation: Boolean,
)
