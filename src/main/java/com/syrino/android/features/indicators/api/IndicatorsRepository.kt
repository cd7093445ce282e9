package com.syrino.android.features.indicators.api

import com.google.gson.annotations.SerializedName
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.contexts.MBApplication
import com.syrino.android.data.models.Event
import com.syrino.android.features.indicators.data.IndicatorData
import com.syrino.android.features.indicators.data.NetworkSwitcherIndicatorData
import com.syrino.android.presenters.utils.JsonConverter
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import timber.log.Timber

/**
 * The activity indicators of the current network's spaces, by space id, and the unread counts of
 * the user's other networks. Every change is published through [indicatorsFlow].
 */
object IndicatorsRepository {
    val indicatorsBySpaceId: LinkedHashMap<Long, Indicators> = LinkedHashMap()

    private val _indicatorsFlow = MutableStateFlow<Map<Long, Indicators>>(emptyMap())
    val indicatorsFlow: StateFlow<Map<Long, Indicators>>
        get() = _indicatorsFlow

    /** Spaces whose upcoming event was already fetched in this session. */
    val fetchedEventIds: MutableSet<Long> = mutableSetOf()

    private val networkSwitcherIndicators: MutableList<NetworkSwitcherIndicatorData> = mutableListOf()

    val hasAnyActivity: Boolean
        get() = indicatorsBySpaceId.values.any { it.hasAnyActivity }

    val networkSwitcherIndicatorsTotalCount: Int
        get() = networkSwitcherIndicators.sumOf { it.unreadMessageCount + it.unreadNotificationCount }

    /** The indicators of every space loaded so far. */
    val allIndicators: Collection<Indicators> get() = indicatorsBySpaceId.values

    fun get(spaceId: Long): Indicators? = indicatorsBySpaceId[spaceId]

    fun getIndicatorsFlow(spaceId: Long): Flow<Indicators?> =
        indicatorsFlow.map { it[spaceId] }.distinctUntilChanged()

    fun getNetworkSwitcherIndicators(): List<NetworkSwitcherIndicatorData> = networkSwitcherIndicators

    fun setNetworkSwitcherIndicators(indicators: List<NetworkSwitcherIndicatorData>) {
        networkSwitcherIndicators.clear()
        networkSwitcherIndicators.addAll(indicators)
        publish()
    }

    fun clear() {
        indicatorsBySpaceId.clear()
        fetchedEventIds.clear()
        publish()
    }

    /**
     * Replaces the indicators of [spaceId] with [update] applied to them; a space without
     * indicators gets fresh ones first when [createIfMissing] is set.
     */
    fun applyIndicatorUpdate(spaceId: Long, createIfMissing: Boolean, update: (Indicators) -> Any) {
        val current = indicatorsBySpaceId[spaceId] ?: if (createIfMissing) Indicators(spaceId) else return
        indicatorsBySpaceId[spaceId] = update(current) as Indicators
        publish()
    }

    fun updateIndicators(data: IndicatorData) {
        applyIndicatorUpdate(data.spaceId, true) {
            it.copy(
                lastSeenFeedIds = data.lastSeenFeedIds,
                topFeedIds = data.topFeedIds,
                hasNewEvents = data.hasNewEvents,
                hasNewCoursework = data.hasNewCoursework,
                unreadMessageCount = data.unreadMessageCount
            )
        }
    }

    fun updateNewCourseworkIndicator(spaceId: Long, hasNewCoursework: Boolean) {
        applyIndicatorUpdate(spaceId, true) { it.copy(hasNewCoursework = hasNewCoursework) }
    }

    fun updateUpcomingEvent(spaceId: Long, event: Event) {
        applyIndicatorUpdate(spaceId, true) { it.copy(noEvents = event) }
    }

    /** The chat of a space was read: its unread count goes to zero. */
    fun clearChatIndicator(spaceId: Long) {
        applyIndicatorUpdate(spaceId, false) { it.copy(unreadMessageCount = 0) }
    }

    private class ConversationUnreadCountData {
        @SerializedName("space_id")
        var spaceId: Long = -1

        @SerializedName("unread_message_count")
        var unreadMessageCount: Int = 0
    }

    /** Realtime update of a space chat's unread count. */
    fun updateConversationUnreadCount(json: String) {
        val data = JsonConverter.deserializeInto(json, ConversationUnreadCountData::class.java) ?: return
        applyIndicatorUpdate(data.spaceId, true) { it.copy(unreadMessageCount = data.unreadMessageCount) }
    }

    /** Loads the indicators of every space of the current network. */
    suspend fun fetchIndicators() {
        val done = CompletableDeferred<Unit>()
        NetworkPresenter.getIndicators(
            MBApplication.mainActivity,
            Network.current().id,
            MNConsumer { listData ->
                listData.items.forEach { updateIndicators(it) }
                done.complete(Unit)
            },
            MNConsumer { error ->
                Timber.w("Failed to fetch indicators: ${error.message}")
                done.complete(Unit)
            }
        )
        done.await()
    }

    private const val NETWORK_EVENTS_THROTTLE_MS = 60_000L
    private var lastNetworkEventsFetchAt = 0L

    /** True while a network-wide live events check ran within the last minute, unless [bypass]. */
    fun shouldThrottleNetworkEventsFetch(bypass: Boolean): Boolean =
        !bypass && System.currentTimeMillis() - lastNetworkEventsFetchAt < NETWORK_EVENTS_THROTTLE_MS

    /** Checks the current network's events for a live one (throttled like the spaces' own checks). */
    fun checkForLiveEvents(bypassThrottle: Boolean) {
        if (shouldThrottleNetworkEventsFetch(bypassThrottle)) return
        lastNetworkEventsFetchAt = System.currentTimeMillis()
        Network.current().eventFeature.checkForLiveEvents(bypassThrottle)
    }

    private fun publish() {
        _indicatorsFlow.value = LinkedHashMap(indicatorsBySpaceId)
    }
}
