/*
 * ConstraintLayout for the larger event link preview: a thumbnail with only its top corners
 * rounded, a tag badge, a one-line title, a formatted date, an RSVP fill button and a remove
 * button. The init block sets only fixed styling and the button. Each piece of content arrives
 * through its own EventLinkAttachmentView setter, so callers can fill the view through that
 * interface without knowing which variant they hold.
 */
package com.syrino.android.features.media.attachments.link.event

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.constants.BadgeSize
import com.syrino.android.data.constants.ContrastStyle
import com.syrino.android.data.models.CornerRadius
import com.syrino.android.data.models.Tag
import com.syrino.android.databinding.EmbeddedEventLinkViewLayoutBinding
import com.syrino.android.extensions.formatSmartDateTimeShort
import com.syrino.android.extensions.visible
import com.syrino.android.models.view.BadgeModel
import com.syrino.android.models.view.ButtonViewModel
import java.time.ZonedDateTime

class EventLinkAttachmentDefaultView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), EventLinkAttachmentView {

    /**
     * Because inflate is given this as root, the layout's children are attached here and bind
     * resolves them by id from this view.
     */
    private val binding = EmbeddedEventLinkViewLayoutBinding.bind(
        inflate(context, R.layout.embedded_event_link_view_layout, this)
    )

    init {
        // Only the top corners are rounded, so the thumbnail's lower edge meets the content
        // beneath it squarely.
        binding.linkThumbnail.setRounding(CornerRadius.topOnlyRes(R.dimen.embedded_link_view_corner_radius))
        binding.linkButton.setButtonModel(
            ButtonViewModel.asFill(
                MNString.fromStringRes(R.string.button_view_rsvp),
                2,
                Network.current().theme
            )
        )

        binding.linkTitle.apply {
            ellipsize = TextUtils.TruncateAt.END
            maxLines = 1
        }
    }

    override fun setBadge(tag: Tag) {
        // The badge uses the light contrast style at the small size; the compact variant builds
        // the same tag at the tiny size.
        val badgeModel = BadgeModel.createEmbeddedLinkTag(
            tag,
            ContrastStyle.LIGHT,
            BadgeSize.SMALL
        )
        binding.linkBadge.setBadgeModel(badgeModel)
    }

    override fun setOnRemoveListener(onClose: MNAction?) {
        // Even a null onClose leaves a listener on the button, so taps are consumed and do
        // nothing.
        binding.linkRemoveButton.setOnClickListener { onClose?.invoke() }
    }

    override fun setTitle(text: String) {
        binding.linkTitle.text = text
    }

    /**
     * hasTime is handed to formatSmartDateTimeShort, and its result is resolved to display text
     * against this view's context.
     */
    override fun setDate(dateTime: ZonedDateTime, hasTime: Boolean) {
        binding.linkDate.text = dateTime.formatSmartDateTimeShort(
            context,
            hasTime
        ).get(context)
    }

    override fun setImage(url: String) {
        binding.linkThumbnail.loadThumbnail(url)
    }

    override fun toggleRemoveLink(show: Boolean) {
        binding.linkRemoveButton.visible(show)
    }
}
