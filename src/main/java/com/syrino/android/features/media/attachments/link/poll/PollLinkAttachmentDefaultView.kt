/*
 * Draws the default-size poll link card behind PollLinkAttachmentView. The layout is inflated once
 * at construction. init applies fixed styling: top-only rounding and a filled vote button. The
 * interface setters then fill in the per-attachment question, badge, background tint and the
 * remove button's visibility and action.
 */
package com.syrino.android.features.media.attachments.link.poll

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.constants.BadgeSize
import com.syrino.android.data.constants.ContrastStyle
import com.syrino.android.data.models.CornerRadius
import com.syrino.android.data.models.Tag
import com.syrino.android.databinding.EmbeddedPollLinkViewLayoutBinding
import com.syrino.android.extensions.visible
import com.syrino.android.models.view.BadgeModel
import com.syrino.android.models.view.ButtonViewModel

class PollLinkAttachmentDefaultView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr),
    PollLinkAttachmentView 
{
    // View.inflate attaches the layout with this view as parent. All later child access goes
    // through the returned binding.
    private val binding = EmbeddedPollLinkViewLayoutBinding.bind(View.inflate(context, R.layout.embedded_poll_link_view_layout, this))

    init {
        binding.linkBackground.setRounding(CornerRadius.topOnlyDp(R.dimen.cornerRadiusExtraLarge))
        // The vote button's theme comes from Network.current() when the view is built, not from
        // the tag later given to setBackgroundColor.
        binding.linkButton.setButtonModel(ButtonViewModel.asFill(MNString.fromStringRes(R.string.components_poll_link_vote), 2, Network.current().theme))
    }

    override fun setBackgroundColor(spaceTag: Tag) {
        // The tag theme's buttonColor is resolved against this view and applied as a tint. The
        // background drawable and its rounding set in init stay in place.
        binding.linkBackground.backgroundTintList = ColorStateList.valueOf(spaceTag.theme.buttonColor.get(this))
    }

    override fun setQuestion(text: String) {
        binding.linkQuestion.text = text
    }

    override fun setBadge(tag: Tag) {
        binding.linkBadge.badgeModel = BadgeModel.createEmbeddedLinkTag(
                tag,
                ContrastStyle.LIGHT,
                BadgeSize.SMALL
        )
    }

    override fun toggleRemoveLink(show: Boolean) {
        binding.linkRemoveButton.visible(show)
    }

    override fun setOnRemoveListener(onClose: MNAction?) {
        // A listener is always installed. When onClose is null, a tap does nothing.
        binding.linkRemoveButton.setOnClickListener { onClose?.run() }
    }
}
