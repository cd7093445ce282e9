package com.syrino.android.features.chat.fragments

import com.syrino.android.features.chat.data.Conversation
import com.syrino.android.ui.components.ContainerComponent
import com.syrino.android.ui.components.recycler.ComponentBinder
import com.syrino.android.ui.components.todo.base.BaseComponent

/**
 * Wraps a message binder of the legacy conversation screen so its rows get the timestamp
 * separator and the attribution (avatar, name) above them when the author or the time gap calls
 * for it (AttributionHeaderBinder).
 */
@Suppress("FunctionName", "UNCHECKED_CAST")
fun LegacyBaseConversationDetailFragment.ComponentBinderWithHeader(
    binder: ComponentBinder<Conversation, out BaseComponent<*, *>>
): ComponentBinder<Conversation, ContainerComponent> =
    AttributionHeaderBinder(this, binder as ComponentBinder<Conversation, BaseComponent<*, *>>)
