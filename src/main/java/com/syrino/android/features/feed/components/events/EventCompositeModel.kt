/*
 * Holds the event card's model and also serves as its HTML-driven content, whose load callback the
 * composite sets. Its minimum height is computed on each read rather than stored.
 */
package com.syrino.android.features.feed.components.events

import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.models.dimensions.MNDimen
import com.syrino.android.features.feed.components.PostCardCompositeModel
import com.syrino.android.features.feed.models.EventCard
import com.syrino.android.ui.utils.HtmlDrivenContent

class EventCompositeModel : PostCardCompositeModel<EventCompositeModel, EventCard>(),
    HtmlDrivenContent {
    override var onWebViewWindowLoaded: MNAction? = null
    /**
     * Reads as the post-card image size only when the card has a main image and the host is in
     * detail mode, and as zero otherwise.
     */
    override var minimumHeight: MNDimen = MNDimen.ZERO
        get() = if (cardModel.hasMainImage() && feedHost.isHostDetailMode) MNDimen.fromDimensionRes(R.dimen.postCardImageSize) else MNDimen.ZERO
}
