package com.syrino.android.features.feed.cards

import android.view.ViewGroup
import com.syrino.android.app.models.dimensions.MNDimen
import com.syrino.android.features.feed.models.FeedCard
import com.syrino.android.features.feed.shared.FeedScreenHost
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/**
 * Model of a card of a feed: the [cardModel] it shows and the screen ([feedHost]) it is shown in.
 */
abstract class BaseFeedCardModel<M : BaseFeedCardModel<M, PC>, PC : FeedCard> : BaseComponentModel<M>() {
    private var card: PC? = null

    /** The card shown; set by the feed's binder before the component populates. */
    var cardModel: PC
        @JvmName("cardModelValue") get() = card ?: throw IllegalStateException("${javaClass.simpleName}: no card set")
        @JvmName("assignCardModel") set(value) {
            card = value
        }

    fun getCardModel(): PC = cardModel

    fun hasCardModel(): Boolean = card != null

    var feedHost: FeedScreenHost = FeedScreenHost.EMPTY

    /** Height of the card in its list: WRAP_CONTENT (the default) wraps its content, else a fixed height. */
    open var height: MNDimen = MNDimen.fromDimension(ViewGroup.LayoutParams.WRAP_CONTENT)

    open var minimumHeight: MNDimen = MNDimen.ZERO
}
