/*
 * Tests the shared NotificationManager list: merging a loaded page, pushing single notifications
 * and keeping the unread count. The manager is cleared after each test, since its state outlives
 * the test instance.
 */
package com.syrino.android.features.notifications

import com.syrino.android.data.contracts.PageLoadResult
import com.syrino.android.data.json.ListData
import com.syrino.android.data.json.NotificationData
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class NotificationManagerTest {
    @After
    fun reset() = NotificationManager.clear()

    @Test
    fun aLoadedPageAddsOnlyNotificationsNotYetListedAndRecountsUnread() = runBlocking {
        // Id 1 is already listed as read. The page's unread copy of id 1 does not replace it, so
        // only 2 counts as unread afterwards.
        NotificationManager.addOrUpdateNotification(NotificationData(id = 1L, isRead = true))
        val page = ListData<NotificationData>().apply {
            items = listOf(NotificationData(id = 1L), NotificationData(id = 2L), NotificationData(id = 3L, isRead = true))
        }
        val result = CompletableDeferred<PageLoadResult>()
        // The page is merged and result is completed with its load outcome.
        NotificationManager.appendLoadedPage(result, page)
        assertEquals(listOf(1L, 2L, 3L), NotificationManager.items.map { it.id })
        assertEquals(1, NotificationManager.unreadNotificationsCount)
        // The 3 is the page's full size, including the skipped duplicate, and hasMore is true.
        assertEquals(PageLoadResult.Success(3, true), result.await())
    }

    @Test
    fun aPushedNotificationGoesOnTopAndCountsAsUnreadOnlyWhenItBecomesUnread() {
        NotificationManager.addOrUpdateNotification(NotificationData(id = 1L, isRead = true))
        NotificationManager.addOrUpdateNotification(NotificationData(id = 2L))
        // A pushed notification goes to the top of the list, ahead of the earlier one.
        assertEquals(listOf(2L, 1L), NotificationManager.items.map { it.id })
        assertEquals(2, NotificationManager.unreadNotificationsCount)

        // Pushing 2 again while it is still unread leaves the count at 2. Id 1 turning from read
        // to unread raises it to 3, and the list still holds two entries.
        NotificationManager.addOrUpdateNotification(NotificationData(id = 2L))
        assertEquals(2, NotificationManager.unreadNotificationsCount)
        NotificationManager.addOrUpdateNotification(NotificationData(id = 1L))
        assertEquals(3, NotificationManager.unreadNotificationsCount)
        assertEquals(2, NotificationManager.count)
    }
}
