/*
 * Groups the components one header container reuses across binds: the wrapped binder's body, plus
 * an attribution row and a timestamp separator. By default the attribution row and separator are
 * new instances for each HeaderContainer, so containers never share header components.
 */
package com.syrino.android.features.chat.fragments

import com.syrino.android.features.chat.component.detail.ChatAttributionComponent
import com.syrino.android.features.chat.component.detail.ChatAttributionModel
import com.syrino.android.features.chat.component.detail.ChatSeparatorComponent
import com.syrino.android.features.chat.component.detail.ChatSeparatorModel
import com.syrino.android.ui.components.todo.base.BaseComponent

data class HeaderContainer(
    val originalBinderComponent: BaseComponent<*, *>,
    val attributionComponent: ChatAttributionComponent = ChatAttributionComponent(ChatAttributionModel()),
    val timestampComponent: ChatSeparatorComponent = ChatSeparatorComponent(ChatSeparatorModel())
)
