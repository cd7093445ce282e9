/*
 * Holds a replies bar's count, last reply time and participants, plus a click handler that
 * defaults to a no-op.
 */
package com.syrino.android.features.chat.compose.models

import com.syrino.android.data.json.PersonTinyData

data class ChatRepliesBarModel(
    val replyCount: Int,
    val lastReplyTimestamp: String,
    val participants: List<PersonTinyData>,
    val onRepliesButtonClicked: () -> Unit = {},
)
