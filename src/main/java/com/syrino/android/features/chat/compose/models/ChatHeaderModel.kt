/*
 * Holds what a chat message header shows: attribution and time-separator flags, avatar, full name,
 * timestamp text and a milestone emoji.
 */
package com.syrino.android.features.chat.compose.models

import androidx.compose.runtime.Immutable
import com.syrino.android.extensions.empty
import com.syrino.android.ui.compose.components.avatar.AvatarSize
import com.syrino.android.ui.compose.components.avatar.single.SingleAvatarModel

/**
 * The emoji defaults to String.empty() and avatar size to TINY.
 */
@Immutable
data class ChatHeaderModel(
  val showAttribution: Boolean,
  val showTimeSeparator: Boolean,
  val singleAvatarModel: SingleAvatarModel,
  val userFullName: String,
  val timeStamp: String,
  val userMilestoneEmoji: String = String.empty(),
  val avatarSize: AvatarSize = AvatarSize.TINY,
)
