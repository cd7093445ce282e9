/*
 * Base screen for feed-driven fragments. During component setup it turns a query supplied by the
 * subclass into a shared feed instance and wires that instance's fetch and item listeners back to
 * this fragment. It then fills in the feed composite with the empty state and the refresh and
 * scroll handlers, and attaches a title component when the screen wants one. The fragment is also
 * the feed's host: it answers scroll queries, forwards scroll-intercept toggles and child scroll
 * state, and routes fragment results to one-shot handlers keyed by request id. Hooks marked
 * CallSuper must keep the base steps, because setup runs in a fixed order: arguments, then feed,
 * then title.
 */
package com.syrino.android.features.feed.screens

import android.content.Intent

import androidx.annotation.CallSuper

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNBiConsumer
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.contexts.MBApplication
import com.syrino.android.contexts.MainActivity
import com.syrino.android.features.feed.models.Feed
import com.syrino.android.features.feed.models.FeedInstance
import com.syrino.android.features.feed.query.FeedQuery
import com.syrino.android.features.feed.shared.FeedComposite
import com.syrino.android.features.feed.shared.FeedModel
import com.syrino.android.features.feed.shared.FeedScreenHost
import com.syrino.android.presenters.utils.ParallelExecutor
import com.syrino.android.ui.components.ContainerComponent
import com.syrino.android.ui.components.ContainerModel
import com.syrino.android.ui.components.headers.TitleComponent
import com.syrino.android.ui.components.headers.TitleModel
import com.syrino.android.ui.components.todo.base.BaseComponent
import com.syrino.android.ui.fragments.component.FullComponentFragment

import app.feed.compose.FeedScrollConsumer

import java.io.Serializable

import timber.log.Timber

abstract class BaseFeedFragment : FullComponentFragment(), FeedScreenHost {
    val titleComponent = TitleComponent(TitleModel())
    val feedComponent = FeedComposite(FeedModel())
    /**
     * Default alignment given to the feed model's empty state in onSetupFeedComponent; subclasses
     * override the getter to change it.
     */
    open val emptySpaceAlignment: Int get() = 1
    /**
     * Assigned in onSetupFeedComponent, and reading it earlier throws, so code that may run before
     * setup checks isFeedModelInitialized first.
     */
    lateinit var feedModel: FeedInstance
    lateinit var feedQuery: FeedQuery
    /**
     * Pending result callbacks keyed by request id; each entry is used up by the first
     * onFragmentResult with that id.
     */
    private val resultHandlers = mutableMapOf<String, MNBiConsumer<String, Serializable?>>()
    private val drawerEventListener = object : MainActivity.DrawerEventListener {
        override fun onDrawerClosed() {
            shouldHaveTitleComponent()
        }

        override fun onDrawerOpened() {
            //no-op
        }
    }

    /*
        Feed ScreenHost Methods
    */

    override fun canScrollDown(): Boolean {
        // Passing 1 checks the downward direction and -1 the upward one, matching the two method
        // names.
        return feedComponent.canScrollVertically(1)
    }

    override fun canScrollUp(): Boolean {
        return feedComponent.canScrollVertically(-1)
    }

    override fun getHostTitle(): TitleModel {
        return titleComponent.model
    }

    /**
     * The base host has no branding to load, so it signals completion at once; this lets the task
     * added in onRegisterRefreshTask finish.
     */
    override fun refreshBranding(onComplete: MNAction) {
        onComplete.run()
    }

    override fun refreshHostTitle() {
        onRefreshTitleComponent()
    }

    override fun registerHostFragmentResultHandler(
        requestId: String,
        callback: MNBiConsumer<String, Serializable?>
    ) {
        Timber.d("Registering Request Callback Handler: $requestId")
        // Registering the same id again replaces the earlier callback.
        resultHandlers[requestId] = callback
    }

    override fun setHostBackgroundColor(color: Int) {
        setBackgroundColor(color)
    }

    override fun setHostBackgroundImage(url: String) {
        Timber.w("Unsupported operation: Invoked setHostBackgroundImage for ${this::class.java}")
    }

    override fun toggleHostScrollIntercept(enable: Boolean) {
        feedComponent.toggleScrollIntercept(enable)
    }

    fun isFeedModelInitialized(): Boolean {
        return this::feedModel.isInitialized
    }

    override fun canBodyScroll(): Boolean {
        return false
    }

    override fun onChildComponentScrollStateChanged(isConsuming: Boolean) {
        notifyParentOfChildScrollState(isConsuming)
    }

    override fun shouldNotifyChildScrollNotifierParent(): Boolean {
        return true
    }

    /*
        Overloadable Methods
    */

    open fun onAfterDynamicAdd() {
        // No-op
    }

    open fun onAfterDynamicRemove() {
        // No-op
    }

    open fun onAfterFetch(firstPage: Boolean, count: Int) {
        // No-op
    }

    abstract fun onCreateFeedQuery(): FeedQuery

    open fun onCreateEmptyFeedComponent(): BaseComponent<*, *> {
        return ContainerComponent(ContainerModel())
    }

    open fun onParseArguments() {
        // No-op.
    }

    /**
     * Results with no registered handler are ignored. A handler runs once and is removed after it
     * returns, so a later result with the same id needs a new registration.
     */
    override fun onFragmentResult(requestId: String, result: Serializable?) {
        if (resultHandlers.containsKey(requestId)) {
            Timber.d("Forwarding Request Result [$requestId] to Registered Handler")
            resultHandlers[requestId]?.accept(requestId, result)
            resultHandlers.remove(requestId)
        }
    }

    override fun onPause() {
        super.onPause()
        MBApplication.mainActivity.removeDrawerEventListener(drawerEventListener)
    }

    override fun onResume() {
        super.onResume()
        // The listener is added on resume and removed on pause, so it is active only while the
        // fragment is resumed.
        MBApplication.mainActivity.addDrawerEventListener(drawerEventListener)
    }

    /**
     * Refreshes the title, then asks the current network's live spaces and welcome checklist to
     * fetch, passing this fragment; overrides must call super to keep these steps.
     */
    @CallSuper
    open fun onRefreshComplete() {
        refreshHostTitle()
        Network.current().onlineLiveSpaces.fetch(this)
        Network.current().welcomeChecklist.triggerFetch(this)
    }

    open fun onRefreshTitleComponent() {
        // Marking the model dirty refreshes the title; screens without a title skip this.
        if (shouldHaveTitleComponent()) {
            titleComponent.model.markDirty()
        }
    }

    @CallSuper
    open fun onRegisterRefreshTask(executor: ParallelExecutor) {
        // The task reports completion only when refreshBranding invokes its callback, so overrides
        // of refreshBranding decide when this task ends.
        executor.addTask(
            ParallelExecutor.ParallelTask(
                "Refresh Branding",
                true
            ) { onComplete, _ ->
                refreshBranding { onComplete() }
            }
        )
    }

    @CallSuper
    override fun onSetupComponents() {
        // Arguments are parsed first so that onCreateFeedQuery, which runs inside
        // onSetupFeedComponent, can depend on them.
        onParseArguments()
        onSetupFeedComponent()
        onSetupTitleComponent()
        onRefreshTitleComponent()
    }

    @CallSuper
    open fun onSetupFeedComponent() {
        // The call may return an existing instance for the query, so feedQuery is read from that
        // instance and not from the freshly created query.
        val feed = Feed.getOrCreateFeedInstance(onCreateFeedQuery())
        feedQuery = feed.query
        feed.setOnAfterFetchListener(FeedListener(this, 0))
        // The same listener class is registered with 0 as the add listener and with 1 as the
        // remove listener.
        feed.setOnAfterDynamicAddListener(FeedItemListener(this, 0))
        feed.setOnAfterDynamicRemoveListener(FeedItemListener(this, 1))
        // This must come before the model block below, which reads the property; in the other
        // order the lateinit read would throw.
        feedModel = feed

        feedComponent.model.run {
            feedHost = this@BaseFeedFragment
            feedModel = this@BaseFeedFragment.feedModel
            emptyStateComponent = onCreateEmptyFeedComponent()
            emptyStateAlignment = emptySpaceAlignment
            onHardRefreshListener = FeedListener(this@BaseFeedFragment, 1)
            onScrollListener = FeedScrollConsumer(this@BaseFeedFragment, 2)
        }

        // The composite joins the body only after its model is filled in.
        addBodyComponent(feedComponent)
    }

    @CallSuper
    open fun onSetupTitleComponent() {
        // Screens that opt out of the title never configure or attach it.
        if (shouldHaveTitleComponent()) {
            titleComponent.model.configureFor(this@BaseFeedFragment)
            titleComponent.attachToFragment(this)
        }
    }

    override fun onStop() {
        // The feed is told it stopped before the fragment runs its own stop handling.
        feedComponent.notifyFeedStopped()
        super.onStop()
    }

    override fun onUpdateFragmentView(intent: Intent) {
        super.onUpdateFragmentView(intent)
        // Visible cards are redrawn after the base class has processed the intent.
        feedComponent.rerenderVisibleCards()
    }

    /** The feed scrolled (FeedScrollConsumer 2, the feed model's scroll listener); subclasses that follow it override this. */
    open fun onScroll(columnCount: Int, offset: Int) {
        // No-op
    }

    open fun shouldHaveTitleComponent(): Boolean {
        return true
    }
}
