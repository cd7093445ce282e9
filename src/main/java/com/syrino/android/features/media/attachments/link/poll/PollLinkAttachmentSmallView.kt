/*
 * Draws the compact poll link card behind PollLinkAttachmentView and mirrors the default view's
 * setters. It differs in three ways: left-only medium rounding, an outline button built from fixed
 * colors, and a TINY badge. The layout is inflated and styled once at construction. After that,
 * callers only supply question text, space badge, tint and the remove button's visibility and
 * action.
 */
package com.syrino.android.features.media.attachments.link.poll

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.constants.BadgeSize
import com.syrino.android.data.constants.ContrastStyle
import com.syrino.android.data.models.CornerRadius
import com.syrino.android.data.models.Tag
import com.syrino.android.databinding.EmbeddedPollLinkSmallViewLayoutBinding
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.extensions.visible
import com.syrino.android.models.view.BadgeModel
import com.syrino.android.models.view.ButtonViewModel

class PollLinkAttachmentSmallView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr),
    PollLinkAttachmentView 
{
    // Inflates the layout with this view as parent and binds the result, so children are reached
    // only through binding.
    private val binding = EmbeddedPollLinkSmallViewLayoutBinding.bind(View.inflate(context, R.layout.embedded_poll_link_small_view_layout, this))

    init {
        // Only the left corners are rounded here, where the default view rounds only the top ones.
        binding.linkBackground.setRounding(CornerRadius.leftOnlyRes(R.dimen.cornerRadiusMedium))
        // Unlike the default view's filled, network-themed button, this one is an outline built
        // from fixed colors. Each color choice between white and semantic_placeholder is made by
        // ifDarkLight, so the button does not depend on any space tag.
        binding.linkButton.setButtonModel(
            ButtonViewModel.asOutline(
                MNString.fromStringRes(R.string.poll_take_poll_button_text),
                2,
                MNColor.white.ifDarkLight(MNColor.semantic_placeholder),
                MNColor.white.ifDarkLight(MNColor.semantic_placeholder),
                MNColor.black_alpha0
            )
        )
    }

    override fun setBackgroundColor(spaceTag: Tag) {
        // The tag theme's buttonColor is resolved against this view and set as a tint, leaving the
        // rounded drawable unchanged.
        binding.linkBackground.backgroundTintList = ColorStateList.valueOf(spaceTag.theme.buttonColor.get(this))
    }

    override fun setQuestion(text: String) {
        binding.linkQuestion.text = text
    }

    override fun setBadge(tag: Tag) {
        // Uses BadgeSize.TINY where the default view uses SMALL. Contrast is LIGHT in both.
        binding.linkBadge.badgeModel = BadgeModel.createEmbeddedLinkTag(
                tag,
                ContrastStyle.LIGHT,
                BadgeSize.TINY
        )
    }

    override fun toggleRemoveLink(show: Boolean) {
        binding.linkRemoveButton.visible(show)
    }

    override fun setOnRemoveListener(onClose: MNAction?) {
        // A listener is set even for a null onClose, in which case a tap has no effect.
        binding.linkRemoveButton.setOnClickListener { onClose?.run() }
    }
}
