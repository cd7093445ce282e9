package com.syrino.android.features.feed.shared

import com.syrino.android.ui.components.EmptyComponent
import com.syrino.android.ui.components.EmptyModel
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNTriConsumer
import com.syrino.android.features.feed.models.FeedInstance
import com.syrino.android.features.feed.query.SpaceFeedQuery
import com.syrino.android.ui.components.ContainerComponent
import com.syrino.android.ui.components.ContainerModel
import com.syrino.android.ui.components.recycler.RecyclerModel
import com.syrino.android.ui.components.todo.base.BaseComponent
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/**
 * Model of [FeedComposite]: the feed instance it shows, the screen hosting it and the header,
 * footer and empty state around the cards.
 */
class FeedModel : BaseComponentModel<FeedModel>() {
    var feedHost: FeedScreenHost = FeedScreenHost.EMPTY
    lateinit var feedModel: FeedInstance
    var emptyStateComponent: BaseComponent<*, *> = EmptyComponent(EmptyModel())
    var emptyStateAlignment: Int = 1
    val feedHeader: ContainerComponent = ContainerComponent(ContainerModel())
        @JvmName("feedHeaderValue") get
    fun getFeedHeader(): ContainerComponent = feedHeader
    val feedFooter: ContainerComponent = ContainerComponent(ContainerModel())
    var onHardRefreshListener: MNAction? = null
    var onScrollListener: MNTriConsumer<Any?, Any?, Any?>? = null

    /** The feed was loaded again from its start: the host is told, then [onDone] runs. */
    fun signalHardRefresh(onDone: MNAction) {
        onHardRefreshListener?.run()
        onDone.run()
    }

    /** Forwards a scroll of the feed's recycler to [onScrollListener]. */
    fun signalScroll(model: RecyclerModel, columnCount: Int, offset: Int) {
        onScrollListener?.accept(model, columnCount, offset)
    }

    /** Data shown in the cards changed: every loaded card is redrawn. */
    fun cellDataUpdated(data: Any?) {
        if (::feedModel.isInitialized) feedModel.buildModel()
    }

    /** Content was flagged; the cards are redrawn so a flagged card shows its state. */
    fun cellDataShouldBeFlagged(data: Any?) {
        cellDataUpdated(data)
    }

    /** Content was added: the feed reloads so it appears in its place. */
    fun cellDataAdded(data: Any?) {
        if (::feedModel.isInitialized) feedModel.signalCollectionStale()
    }

    /** Content was removed: the feed reloads without it. */
    fun cellDataDeleted(data: Any?) {
        if (::feedModel.isInitialized) feedModel.signalCollectionStale()
    }

    val isSpaceFeed: Boolean
        get() = ::feedModel.isInitialized && feedModel.query is SpaceFeedQuery
}
