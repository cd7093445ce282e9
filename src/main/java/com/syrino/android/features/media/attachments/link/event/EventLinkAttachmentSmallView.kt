/*
 * Compact variant of the event link preview with the same EventLinkAttachmentView setters as the
 * larger view. Its thumbnail is rounded on the left corners only, and its badge is built at the
 * tiny size. The init block applies only the thumbnail rounding; it sets up no button or title
 * truncation.
 */
package com.syrino.android.features.media.attachments.link.event

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.data.constants.BadgeSize
import com.syrino.android.data.constants.ContrastStyle
import com.syrino.android.data.models.CornerRadius
import com.syrino.android.data.models.Tag
import com.syrino.android.databinding.EmbeddedEventLinkSmallViewLayoutBinding
import com.syrino.android.extensions.formatSmartDateTimeShort
import com.syrino.android.extensions.visible
import com.syrino.android.models.view.BadgeModel
import java.time.ZonedDateTime

class EventLinkAttachmentSmallView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), EventLinkAttachmentView {

    /**
     * inflate attaches the layout's children to this view and returns it, so bind looks the child
     * views up by id here.
     */
    private val binding = EmbeddedEventLinkSmallViewLayoutBinding.bind(
        inflate(context, R.layout.embedded_event_link_small_view_layout, this)
    )

    init {
        // Rounding only the left corners fits a thumbnail placed at the left edge of a horizontal
        // row.
        binding.linkThumbnail.setRounding(CornerRadius.leftOnlyRes(R.dimen.embedded_link_view_corner_radius))
    }

    override fun setBadge(tag: Tag) {
        // Same light-contrast tag badge as the larger view, but built at the tiny size.
        val badgeModel = BadgeModel.createEmbeddedLinkTag(
            tag,
            ContrastStyle.LIGHT,
            BadgeSize.TINY
        )
        binding.linkBadge.setBadgeModel(badgeModel)
    }

    override fun setOnRemoveListener(onClose: MNAction?) {
        // A listener is set even when onClose is null, so taps are then swallowed without effect.
        binding.linkRemoveButton.setOnClickListener { onClose?.invoke() }
    }

    override fun setTitle(text: String) {
        binding.linkTitle.text = text
    }

    override fun setDate(dateTime: ZonedDateTime, hasTime: Boolean) {
        // hasTime is passed through to the formatter, and the result is resolved to text with this
        // view's context.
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
