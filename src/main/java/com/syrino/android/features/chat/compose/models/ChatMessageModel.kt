/*
 * Combines a header and a message body with an optional line separator, replies bar and reactions
 * bar into one immutable chat row.
 */
package com.syrino.android.features.chat.compose.models

import androidx.compose.runtime.Immutable
import com.syrino.android.features.chat.compose.enums.ChatLineSeparatorPosition
import com.syrino.android.features.reactions.models.ReactionsBarModel

@Immutable
data class ChatMessageModel(
  val headerModel: ChatHeaderModel,
  val chatMessage: ChatMessageTypeModel,
  val lineSeparatorModel: ChatLineSeparatorModel? = null,
  val lineSeparatorPosition: ChatLineSeparatorPosition = ChatLineSeparatorPosition.NONE,
  val repliesBarModel: ChatRepliesBarModel? = null,
  val reactionsBarModel: ReactionsBarModel? = null,
  val isReply: Boolean = false
) {
  /**
   * True only when both a separator model exists and its position is not NONE; for example,
   * position NONE yields false even if lineSeparatorModel is set.
   */
  val hasLineSeparator: Boolean
    get() = lineSeparatorModel != null && lineSeparatorPosition != ChatLineSeparatorPosition.NONE
}
