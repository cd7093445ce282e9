/*
 * Compact version of the plan link card that implements the same PlanLinkAttachmentView setters
 * over embedded_plan_link_small_view_layout. Apart from its layout, it differs from the default
 * view only in init: avatars are tiny, the thumbnail is rounded on the left, and neither the
 * button model nor the title ellipsis is set up. The setters are independent, so they can be
 * called in any order and repeated to update content.
 */
package com.syrino.android.features.media.attachments.link.plan

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.models.CornerRadius
import com.syrino.android.data.models.avatar.AvatarUrlItem
import com.syrino.android.databinding.EmbeddedPlanLinkSmallViewLayoutBinding
import com.syrino.android.extensions.visible
import com.syrino.android.ui.views.StackedAvatarView

class PlanLinkAttachmentSmallView @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet? = null,
  defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), PlanLinkAttachmentView {

  private val binding = EmbeddedPlanLinkSmallViewLayoutBinding.bind(View.inflate(context, R.layout.embedded_plan_link_small_view_layout, this))

  init {
    binding.linkAvatars.apply {
      setSize(StackedAvatarView.Size.TINY)
      setLayout(StackedAvatarView.Layout.HORIZONTAL)
      setSpacing(StackedAvatarView.Spacing.LOOSE)
    }
    // Only the left corners are rounded, matching a thumbnail beside the text rather than above
    // it.
    binding.linkThumbnail.setRounding(CornerRadius.leftOnlyRes(R.dimen.units_1_25_rounding))
  }

  override fun setImage(url: String) {
    binding.linkThumbnail.loadThumbnail(url)
  }

  override fun setTitle(text: String) {
    binding.linkTitle.text = text
  }

  override fun setOnRemoveListener(onClose: MNAction?) {
    // A null action leaves a listener that does nothing, and each call replaces the earlier
    // listener.
    binding.linkRemoveButton.setOnClickListener { onClose?.invoke() }
  }

  override fun setAvatars(avatarUrls: List<String>) {
    // Each URL is mapped to a white-bordered avatar item, and an empty list yields no avatars.
    binding.linkAvatars.setAvatars(avatarUrls.map { AvatarUrlItem(it, StackedAvatarView.BorderStyle.WHITE) })
  }

  override fun toggleRemoveLink(show: Boolean) {
    binding.linkRemoveButton.visible(show)
  }

  override fun setPrice(price: MNString) {
    binding.linkPrice.setText(price)
  }
}
