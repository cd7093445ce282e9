package com.syrino.android.app.models.spaces.features

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.features.api.Event
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.json.space.OwnableSpaceData
import com.syrino.android.extensions.toMNString
import com.syrino.android.features.flexspaces.data.OwnableSpaceFeature
import timber.log.Timber

/**
 * The events feature of a space (a network or a SolmeBex), backed by its EVENTS navigation tab.
 * Whether the space has new events is kept here (marked by realtime events, cleared when the
 * member opens the events); live-event checks reload the parent space, at most once per
 * [LIVE_CHECK_THROTTLE_MS] unless bypassed.
 */
abstract class BaseEventImpl<T : OwnableSpaceData>(protected var data: T) : Event<T> {

    companion object {
        const val LIVE_CHECK_THROTTLE_MS = 60_000L
    }

    private var newEvents = false
    private var liveEvent = false
    private var lastLiveCheckAt = 0L

    override val id: Event.Id
        get() = Event.Id(data.findFeatureTab(OwnableSpaceFeature.EVENTS)?.id ?: -1)

    override val parentId: Long
        get() = data.id

    override val name: MNString
        get() = data.findFeatureTab(OwnableSpaceFeature.EVENTS)?.displayName?.takeIf { it.isNotBlank() }?.toMNString()
            ?: OwnableSpaceFeature.getDefaultName(OwnableSpaceFeature.EVENTS)

    override val position: Int
        get() = data.findFeatureTab(OwnableSpaceFeature.EVENTS)?.position ?: -1

    override val isEnabled: Boolean
        get() = data.findFeatureTab(OwnableSpaceFeature.EVENTS) != null

    override fun updateData(data: T) {
        this.data = data
    }

    override val hasLiveEvent: Boolean
        get() = liveEvent

    override val hasNewEvents: Boolean
        get() = newEvents

    override fun markNewEvents() {
        newEvents = true
    }

    override fun clearNewEvents(shouldHideCard: Boolean) {
        newEvents = false
        if (shouldHideCard) Timber.d("Cleared new events of space $parentId; its new-events card is hidden")
    }

    /** True while a live check ran within the throttle window. */
    val shouldThrottleLiveEventsFetch: Boolean
        get() = System.currentTimeMillis() - lastLiveCheckAt < LIVE_CHECK_THROTTLE_MS

    override fun checkForLiveEvents(bypassThrottle: Boolean, onSuccess: MNAction, onError: MNConsumer<CommandError>) {
        if (!bypassThrottle && shouldThrottleLiveEventsFetch) {
            onSuccess.run()
            return
        }
        lastLiveCheckAt = System.currentTimeMillis()
        refreshParent(
            FragmentNavigator.subscriptionHandler,
            MNAction {
                liveEvent = isEnabled && hasLiveEventNow()
                onSuccess.run()
            },
            onError
        )
    }

    /** Whether the freshly loaded space has an event running now. */
    protected abstract fun hasLiveEventNow(): Boolean

    override fun fetchTrackingInfoIfNeeded() {
        // Tracking (new-event badge) is kept locally and set by realtime events; nothing to fetch.
    }
}
