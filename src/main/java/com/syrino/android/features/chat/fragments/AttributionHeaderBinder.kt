/*
 * Wraps another message binder so that each chat message sits in a container with an optional
 * timestamp separator and an attribution row above the message body. createComponent stores a
 * HeaderContainer in the container model's dataTag. The HeaderContainer holds the wrapped binder's
 * component plus its own attribution and separator components. On each bind, populateComponent
 * finds the previous item in the fragment's conversation and picks a header style from the sender
 * change and the age gap. It then rebuilds the children in a fixed order: separator, attribution,
 * body. canBind and toString pass straight through to the wrapped binder.
 */
package com.syrino.android.features.chat.fragments

import com.syrino.android.app.managers.AppConfig
import com.syrino.android.data.models.shared.Avatar
import com.syrino.android.features.chat.component.detail.ChatAttributionComponent
import com.syrino.android.features.chat.component.detail.ChatSeparatorComponent
import com.syrino.android.features.chat.data.Conversation
import com.syrino.android.ui.components.ContainerComponent
import com.syrino.android.ui.components.ContainerModel
import com.syrino.android.ui.components.recycler.ComponentBinder
import com.syrino.android.ui.components.todo.base.BaseComponent

class AttributionHeaderBinder(
    val fragment: LegacyBaseConversationDetailFragment,
    val originalBinder: ComponentBinder<Conversation, BaseComponent<*, *>>
) : ComponentBinder<Conversation, ContainerComponent> {

    /**
     * Fills the attribution row from the message's author and creation time and from the
     * fragment's elevation and timestamp settings. The update tracking mode is chosen in order. A
     * live space chat gets BLOCKED_ONLY even if it also counts as private. A private chat gets
     * ALL_STATUS, and any other chat gets PRESENCE_ONLY.
     */
    fun bindAttribution(
        attributionComponent: ChatAttributionComponent,
        data: Conversation
    ) {
        with(attributionComponent.model) {
            onUserProfileClickHandler = ConversationActionHandler(fragment, 16)
            hasShadow = fragment.shouldShowElevation()
            hasTimestamp = fragment.shouldShowTimestamps()
            timestamp = data.messageData.createdAt
            member = data.messageData.user
            updateTrackingMode = when {
                fragment.conversation.isLiveSpaceChat() -> Avatar.UpdateTrackingMode.BLOCKED_ONLY
                fragment.conversation.isPrivateChat() -> Avatar.UpdateTrackingMode.ALL_STATUS
                else -> Avatar.UpdateTrackingMode.PRESENCE_ONLY
            }
        }
    }

    override fun canBind(data: Conversation): Boolean {
        return originalBinder.canBind(data as Conversation)
    }

    override fun createComponent(): ContainerComponent {
        return ContainerComponent(
            ContainerModel().apply {
                setOnClickHandler(ConversationActionHandler(fragment, 15))
                // populateComponent casts dataTag back to HeaderContainer, so it can only populate
                // containers built here. Each container keeps its own HeaderContainer for as long
                // as it is reused.
                dataTag = HeaderContainer(originalBinder.createComponent())
            }
        )
    }

    override fun populateComponent(component: ContainerComponent, data: Conversation) {
        component as ContainerComponent
        data as Conversation

        // The previous item is null only at position 0. That null is what makes the first message
        // always get a full header.
        val index = fragment.conversation.getItemPosition(data)
        val style: ConversationHeaderStyle?
        val prevData = if (index == 0) null else fragment.conversation.getItem(index - 1)

        val headerContainer = component.model.dataTag as HeaderContainer
        val originalBinderComponent: BaseComponent<*, *> = headerContainer.originalBinderComponent
        val attributionComponent: ChatAttributionComponent = headerContainer.attributionComponent
        // All three children are removed before any are added back. A reused container therefore
        // never keeps a stale header or holds the same child twice.
        component.removeChild(attributionComponent)
        val timestampComponent: ChatSeparatorComponent = headerContainer.timestampComponent
        component.removeChild(timestampComponent)
        component.removeChild(originalBinderComponent)

        // timestamp handling
        val timeDiff = prevData?.let { it.messageData.ageInSeconds - data.messageData.ageInSeconds } ?: 0L
        // timeDiff is the previous message's age minus this one's age. For example, 600 s minus
        // 100 s gives 500 s. If a different sender wrote the previous message, the result is a
        // full header when the gap exceeds chatSeparatorSeconds and attribution only otherwise. If
        // the same sender wrote it, a gap over chatSeparatorSeconds gives a full header, a gap
        // over chatSetGapSeconds gives attribution only, and a smaller gap gives no header.
        style = when {
            prevData == null -> ConversationHeaderStyle.TIMESTAMP_AND_ATTRIBUTION
            prevData.messageData.user.id != data.messageData.user.id -> when {
                timeDiff > AppConfig.chatSeparatorSeconds -> ConversationHeaderStyle.TIMESTAMP_AND_ATTRIBUTION
                else -> ConversationHeaderStyle.ATTRIBUTION
            }
            // attribution handling
            else -> when {
                timeDiff > AppConfig.chatSeparatorSeconds -> ConversationHeaderStyle.TIMESTAMP_AND_ATTRIBUTION
                timeDiff > AppConfig.chatSetGapSeconds -> ConversationHeaderStyle.ATTRIBUTION
                else -> null // Nothing to display here
            }
        }

        // A null style adds no header children, so the body is the container's only child.
        style?.let {
            when (it) {
                ConversationHeaderStyle.TIMESTAMP_AND_ATTRIBUTION -> {
                    with(timestampComponent.model) {
                        hasShadow = fragment.shouldShowElevation()
                        hasTimestamp = fragment.shouldShowTimestamps()
                        timestamp = data.messageData.createdAt
                    }
                    bindAttribution(attributionComponent, data)
                    component.addChild(timestampComponent)
                    component.addChild(attributionComponent)
                }
                ConversationHeaderStyle.ATTRIBUTION -> {
                    bindAttribution(attributionComponent, data)
                    component.addChild(attributionComponent)
                }
            }
        }

        // The body is populated on every bind, whatever the style. Its top margin resource depends
        // on the result: one value when there is no header, another for text messages under a
        // header, and a third for any other message type under a header.
        originalBinder.populateComponent(originalBinderComponent, data)
        originalBinderComponent.withTopMarginRes(
            if (style == null) 2131166140
            else if (data.messageData.type == "text") 2131167146 else 2131167162
        )
        // The body is added last, so it always sits below whatever header children were added
        // above.
        component.addChild(originalBinderComponent)

        // Rendering runs after the children have been rebuilt, so the container reflects the
        // current set.
        component.renderAndPopulate()
    }

    override fun toString(): String {
        return originalBinder.toString()
    }
}
