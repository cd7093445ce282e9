/*
 * Draws a plan link as a card by inflating embedded_plan_link_view_layout into this
 * ConstraintLayout and styling it once in init. Each PlanLinkAttachmentView setter writes one
 * piece of content (title, thumbnail, avatars or price) or controls the remove button. No setter
 * depends on another, so callers can fill the card in any order and call a setter again to update
 * it.
 */
package com.syrino.android.features.media.attachments.link.plan

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.models.CornerRadius
import com.syrino.android.data.models.avatar.AvatarUrlItem
import com.syrino.android.databinding.EmbeddedPlanLinkViewLayoutBinding
import com.syrino.android.extensions.visible
import com.syrino.android.models.view.ButtonViewModel
import com.syrino.android.ui.views.StackedAvatarView

class PlanLinkAttachmentDefaultView @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet? = null,
  defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), PlanLinkAttachmentView {

  /**
   * View.inflate with this as root attaches the layout to this view and returns this, which bind
   * then wraps, so the bound children live under this view.
   */
  private val binding = EmbeddedPlanLinkViewLayoutBinding.bind(View.inflate(context, R.layout.embedded_plan_link_view_layout, this))

  init {
    // Only the top corners are rounded here, while the small view rounds the left side instead.
    binding.linkThumbnail.setRounding(CornerRadius.topOnlyRes(R.dimen.units_1_25_rounding))
    // The label and theme are fixed at construction. Network.current() is read only once, so an
    // existing card keeps the theme it was built with.
    binding.linkButton.setButtonModel(
        ButtonViewModel.asFill(
            MNString.fromStringRes(R.string.feed_template_trailing_items),
            2,
            Network.current().theme)
    )
    binding.linkAvatars.apply {
      setSize(StackedAvatarView.Size.SMALL)
      setLayout(StackedAvatarView.Layout.HORIZONTAL)
      setSpacing(StackedAvatarView.Spacing.LOOSE)
    }

    // Titles too long for the view end in an ellipsis.
    binding.linkTitle.ellipsize = TextUtils.TruncateAt.END
  }

  override fun setTitle(text: String) {
    binding.linkTitle.text = text
  }

  override fun setImage(url: String) {
    binding.linkThumbnail.loadThumbnail(url)
  }

  override fun setOnRemoveListener(onClose: MNAction?) {
    // Each call replaces the previous listener. A null action still installs a listener, and
    // tapping it does nothing.
    binding.linkRemoveButton.setOnClickListener { onClose?.invoke() }
  }

  override fun toggleRemoveLink(show: Boolean) {
    binding.linkRemoveButton.visible(show)
  }

  override fun setAvatars(avatarUrls: List<String>) {
    // Every URL becomes an avatar item with a white border, and an empty list passes through as an
    // empty list.
    binding.linkAvatars.setAvatars(avatarUrls.map { AvatarUrlItem(it, StackedAvatarView.BorderStyle.WHITE) })
  }

  override fun setPrice(price: MNString) {
    binding.linkPrice.setText(price)
  }
}
