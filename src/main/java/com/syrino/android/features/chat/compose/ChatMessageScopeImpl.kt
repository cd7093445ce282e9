/*
 * A plain holder that gives the parts of a message their model through ChatMessageScope.
 */
package com.syrino.android.features.chat.compose

import com.syrino.android.features.chat.compose.models.ChatMessageModel

class ChatMessageScopeImpl(override val model: ChatMessageModel) : ChatMessageScope
