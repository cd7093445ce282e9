/*
 * Renders one conversation-list row from the model's Conversation: title, preview, relative
 * timestamp, unread badge, mute icon, and either one avatar or a stacked avatar group.
 * onRenderLayout applies the styling that depends on unread state and sets up the badge.
 * onInitializeLayout paints the row background for the theme. onPopulateView copies the
 * conversation's data into the views and switches views on or off. Muted conversations dim the
 * avatars and badge through getAlpha.
 */
package com.syrino.android.features.chat.component

import android.view.View
import com.syrino.android.R
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.data.json.PersonThinData
import com.syrino.android.data.models.shared.Avatar
import com.syrino.android.databinding.ComponentChatListItemBinding
import com.syrino.android.extensions.gone
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.extensions.paintBackground
import com.syrino.android.extensions.toRelativeShortTime
import com.syrino.android.extensions.visible
import com.syrino.android.features.chat.data.Conversation
import com.syrino.android.ui.components.todo.base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo.base.BaseComponent
import com.syrino.android.ui.views.StackedAvatarView

class ConversationListItemComponent(model: ConversationListItemModel) :
  BaseComponent<ConversationListItemComponent, ConversationListItemModel>(model) {

  private val binding by AutoComponentViewBinding(this) { ComponentChatListItemBinding.bind(it) }

  override fun getLayoutResource(): Int = R.layout.component_chat_list_item

  override fun onRenderLayout() {
    // Each branch sets the appearance, so the weight always matches the current unread state. The
    // colour is set after the appearance so that any colour in the style is overridden.
    if (model.conversation.isUnread) {
      binding.titleText.setTextAppearance(R.style.TextAppearance_MightyNetworks_Body_Bold)
    } else {
      binding.titleText.setTextAppearance(R.style.TextAppearance_MightyNetworks_Body_Semibold)
    }
    binding.titleText.setTextColor(ifDarkLight(MNColor.white, MNColor.textInvertedColor).get(viewContext))

    binding.indicatorBadge.setSize(1)
    binding.indicatorBadge.setInnerColorStyle(7)
    binding.indicatorBadge.setLayoutColorRes(ifDarkLight(R.color.brand, R.color.surfaceMuted))
  }

  override fun onInitializeLayout(view: View) {
    view.paintBackground(ifDarkLight(R.color.surfacePrimary, R.color.surfaceMuted))
  }

  override fun onPopulateView() {
    val conversation: Conversation = model.conversation

    // Exactly one of the two avatar views is left visible. With no URLs, the single avatar shows
    // the group circle background. With one or more URLs, the stacked view shows them with tight
    // circular spacing at medium size.
    if (conversation.avatarUrls.isEmpty()) {
      binding.avatarImage.setBackgroundResource(R.drawable.bg_circle_group)
      binding.avatarImage.visible()
      binding.stackedAvatarImage.gone()
    } else {
      binding.stackedAvatarImage.setAvatarUrls(
        conversation.avatarUrls,
        StackedAvatarView.BorderStyle.GREY_1
      )
      binding.stackedAvatarImage.spacing = StackedAvatarView.Spacing.TIGHT
      binding.stackedAvatarImage.layout = StackedAvatarView.Layout.CIRCULAR
      binding.stackedAvatarImage.size = StackedAvatarView.Size.MEDIUM
      binding.stackedAvatarImage.visible()
      binding.avatarImage.gone()
    }

    // A mini avatar of the last sender appears only in a multi-user conversation that has a last
    // message whose sender avatar URL is not blank. In every other case it is cleared, so a
    // previous sender's image does not remain.
    if (conversation.hasLastMessage && conversation.lastMessage.user.avatarUrl.isNotBlank() && conversation.isMultiUser) {
      binding.avatarImage.setMiniAvatarUrl(conversation.lastMessage.user.avatarUrl)
    } else {
      binding.avatarImage.clearMiniAvatar()
    }

    // A single-user conversation tracks every status of the paired member and refreshes the
    // avatar. If pairedMember is null, the avatar model is left as it was, including its tracking
    // mode. Any other conversation turns tracking off.
    if (conversation.isSingleUser) {
      val pairedMember: PersonThinData? = conversation.pairedMember
      if (pairedMember != null) {
        binding.avatarImage.model.person = pairedMember
        binding.avatarImage.model.updateTrackingMode = Avatar.UpdateTrackingMode.ALL_STATUS
        binding.avatarImage.refreshData()
      }
    } else {
      binding.avatarImage.model.updateTrackingMode = Avatar.UpdateTrackingMode.NONE
    }

    // A blank title hides the view, but its text is still assigned.
    binding.titleText.visible(conversation.title.isNotBlank())
    binding.titleText.text = conversation.title
    binding.contentText.text = conversation.previewText.get(viewContext)

    // The timestamp is hidden when there is no last message, but its text is still formatted from
    // lastMessageAt.
    binding.timestampText.visible(conversation.hasLastMessage)
    binding.timestampText.text = conversation.lastMessageAt.toRelativeShortTime(viewContext)
    // The count is set whether or not the badge is visible.
    binding.indicatorBadge.visible(conversation.isUnread)
    binding.indicatorBadge.setCount(conversation.unreadCount)
    
    binding.muteIcon.visible(conversation.isMuted)
    // A muted conversation gets 0.4 alpha on both avatar views and the badge; an unmuted one gets
    // 1.0.
    binding.avatarImage.alpha = getAlpha(conversation.isMuted)
    binding.stackedAvatarImage.alpha = getAlpha(conversation.isMuted)
    binding.indicatorBadge.alpha = getAlpha(conversation.isMuted)
  }

  companion object {
    // Muted conversations are dimmed
    private fun getAlpha(isMuted: Boolean): Float = if (isMuted) 0.4f else 1.0f
  }
}
