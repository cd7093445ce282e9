package com.syrino.android.features.notifications

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.setValue
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.contexts.MBApplication
import com.syrino.android.data.contracts.PageLoadResult
import com.syrino.android.data.contracts.PageLoadStrategy
import com.syrino.android.data.json.ListData
import com.syrino.android.data.json.NotificationData
import com.syrino.android.data.models.User
import com.syrino.android.data.models.generic.ListIndexablePageableModel
import com.syrino.android.extensions.ItemWithIndex
import com.syrino.android.extensions.doesNotContain
import com.syrino.android.features.notifications.api.NotificationMarkedAsReadEvent
import com.syrino.android.features.notifications.api.NotificationUpdateEvent
import com.syrino.android.presenters.utils.SubscriptionHandler
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.launch

object NotificationManager : ListIndexablePageableModel<NotificationData>() {
    private const val PER_PAGE = 20
    private var page = 1
    override val previousPageLoadStrategy: PageLoadStrategy? = null

    @JvmStatic
    var unreadNotificationsCount by mutableIntStateOf(0)
        private set

    override val nextPageLoadStrategy: PageLoadStrategy = PageLoadStrategy(::fetchNext)


    suspend fun fetchNext(): PageLoadResult {
        val deferredResult = CompletableDeferred<PageLoadResult>()
        NetworkPresenter.getNotifications(
            FragmentNavigator.getSubscriptionHandler(),
            { appendLoadedPage(deferredResult, it) },
            // An error ends loading without adding any items
            { deferredResult.complete(PageLoadResult.Success(0, false)) },
            page, PER_PAGE
        )
        return deferredResult.await()
    }

    fun appendLoadedPage(deferredResult: CompletableDeferred<PageLoadResult>, notificationListData: ListData<NotificationData>) {
        if (notificationListData.isNotEmpty()) {
            val ids = items.map { it.id }
            notificationListData.items.forEach {
                if (ids.doesNotContain(it.id)) {
                    items.add(it)
                }
            }
            unreadNotificationsCount = items.count { !it.isRead }
            broadcastNotificationUpdate()
        }
        page++
        deferredResult.complete(PageLoadResult.Success(
            notificationListData.size(),
            notificationListData.isNotEmpty()
        ))
    }

    @JvmStatic
    fun addOrUpdateNotification(notification: NotificationData) {
        val entry = items.withIndex().firstOrNull { it.value.id == notification.id }
            ?.let { ItemWithIndex(it.value, it.index) }
        if (entry != null) {
            if (entry.item.isRead && !notification.isRead) {
                unreadNotificationsCount = unreadNotificationsCount + 1
                User.current().apply {
                    unreadNotificationCount++
                }
            }
            items[entry.index] = notification
        } else {
            items.add(0, notification)
            unreadNotificationsCount = unreadNotificationsCount + 1
            User.current().apply {
                unreadNotificationCount++
            }
        }
    }

    @JvmStatic
    @JvmOverloads
    fun broadcastNotificationUpdate(updateView: Boolean = false) {
        MBApplication.eventBus.send(NotificationUpdateEvent(updateView), MBApplication.scope)
    }

    @JvmStatic
    fun forceSetUnreadNotificationsCount(count: Int) {
        unreadNotificationsCount = count
    }

    @JvmStatic
    @get:JvmName("hasNotifications")
    val hasNotifications: Boolean
        get() = items.isNotEmpty()

    @JvmStatic
    @get:JvmName("hasUnreadNotifications")
    val hasUnreadNotifications: Boolean
        get() = hasNotifications && unreadNotificationsCount > 0

    @JvmStatic
    fun markAllAsRead(
        handler: SubscriptionHandler,
        onSuccess: MNAction,
        onError: MNConsumer<CommandError>
    ) {
        NetworkPresenter.markAllNotificationsAsRead(handler, { onSuccess.run() }, { onError.accept(it) })
    }

    @JvmStatic
    @JvmOverloads
    fun markNotificationAsRead(id: Long, originMethod: String = "") {
        val entry = items.withIndex().firstOrNull { it.value.id == id }
            ?.let { ItemWithIndex(it.value, it.index) }
        if (entry != null) {
            if (!entry.item.isRead) {
                items[entry.index] = entry.item.copy(isRead = true)
                unreadNotificationsCount = unreadNotificationsCount - 1
                User.current().apply {
                    unreadNotificationCount--
                }
            }
            MBApplication.eventBus.send(NotificationMarkedAsReadEvent(id), MBApplication.scope)
        }
        NetworkPresenter.readNotification(
            MBApplication.getMainActivity(),
            id,
            originMethod,
            { },
            { }
        )
    }

    @JvmStatic
    fun refresh(onComplete: (PageLoadResult) -> Unit = { }) {
        clear()
        MBApplication.scope.launch {
            onComplete(fetchNext())
        }
    }

    override fun clear() {
        super.clear()
        items.clear()
        page = 1
        unreadNotificationsCount = 0
        nextPageLoadStrategy.clear()
    }
}
