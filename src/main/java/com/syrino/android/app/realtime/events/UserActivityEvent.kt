/*
 * Handles user-level socket events and changes user, feed, space, notification and indicator state
 * in response. Each branch parses the payload into its own type, and a payload that fails to parse
 * ends that branch without logging. The injected repository receives coursework indicator updates,
 * while the unread count goes through IndicatorsRepository by name. Work is queued on the UI
 * thread only in the unread-count branch.
 */
package com.syrino.android.app.realtime.events

import android.os.Bundle
import com.syrino.android.app.events.Event
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.messages.Message
import com.syrino.android.app.models.spaces.api.SolmeBex
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.navigation.SpaceContext
import com.syrino.android.app.realtime.RealtimeEvent
import com.syrino.android.app.realtime.data.UserUpdatedData
import com.syrino.android.data.json.FeedUpdateData
import com.syrino.android.data.json.NotificationData
import com.syrino.android.data.models.User
import com.syrino.android.extensions.withSpaceId
import com.syrino.android.features.feed.models.Feed
import com.syrino.android.features.feed.navigation.FeedNavigator
import com.syrino.android.features.indicators.api.IndicatorsRepository
import com.syrino.android.features.notifications.NotificationManager
import com.syrino.android.legacy.BroadcastUtil
import com.syrino.android.presenters.utils.JsonConverter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * eventBus and scope serve only to announce a successful user update. repository serves only the
 * coursework indicator.
 */
class UserActivityEvent(
  val eventBus: Message.Bus<Event>,
  val scope: CoroutineScope,
  private val repository: IndicatorsRepository
) : RealtimeEvent() {

  override fun getEvents(): Array<String> {
    return arrayOf(
      "updated",
      "feed_seen",
      "events_seen",
      "past_due_subscriptions_updated",
      "new_persistent_notification",
      "toggle_coursework_available",
      "update_persistent_notification",
      "update_conversation_unread_count",
      "enabled_features_updated"
    )
  }

  override fun parseAndProcess(eventName: String, json: String) {
    if (!isApplicationReady()) return

    when (eventName) {

      "updated" -> {
        val data = JsonConverter.deserializeInto(json, UserUpdatedData::class.java) ?: return
        // The callback handed to updateFromRealtime posts SuccessUserUpdateEvent from a coroutine,
        // so whether and when the event is sent depends on User calling it.
        User.current().updateFromRealtime(data) { scope.launch { eventBus.post(SuccessUserUpdateEvent()) } }
      }

      "past_due_subscriptions_updated" -> {
        val user = User.current()
        // The payload is not read at all: the event only triggers a refresh of the current user,
        // and both callbacks are empty.
        user.refresh(
          true,
          { },
          { }
        )
      }

      "feed_seen" -> {
        val data = JsonConverter.deserializeInto(json, FeedUpdateData::class.java)
        // The event name is passed through to Feed.realtimeFeedUpdate, the same call
        // PostActivityEvent makes with "remove_post".
        if (data != null) Feed.realtimeFeedUpdate(data, eventName)
      }

      "events_seen" -> {
        val data = JsonConverter.deserializeInto(json, FeedUpdateData::class.java)
        // New events are cleared only for a space whose feed is in context, and other spaces keep
        // them.
        if (data != null && FeedNavigator.isFeedInContext(data.spaceId, data.spaceType)) {
          val space = OwnableSpace.get(data.spaceId)
          space.eventFeature.clearNewEvents()
        }
      }

      "new_persistent_notification",
      "update_persistent_notification" -> {
        val data = JsonConverter.deserializeInto(json, NotificationData::class.java) ?: return
        // Both notification event names take this path: the notification is stored first and the
        // broadcast follows, so listeners see it in place.
        NotificationManager.addOrUpdateNotification(data)
        NotificationManager.broadcastNotificationUpdate()
      }

      "update_conversation_unread_count" -> {
        // The raw JSON string is handed over unparsed, on the UI thread.
        AppUtil.runOnUiThread { IndicatorsRepository.updateConversationUnreadCount(json) }
      }

      "toggle_coursework_available" -> {
        val data = JsonConverter.deserializeInto(json, FeedUpdateData::class.java) ?: return
        // With space 42 in context, the course flag is set only if the space has a course. The
        // indicator is updated only after the supplemental fetch succeeds, and the broadcast goes
        // out at once without waiting for it. With space 42 out of context,
        // updateNewCourseworkIndicator(42, hasNewCoursework) runs directly with no fetch.
        if (SpaceContext.isSpaceInContext(data.spaceId)) {
          if (SolmeBex.get(data.spaceId).hasCourse) {
            SolmeBex.get(data.spaceId).courseFeature.hasNewCoursework = data.hasNewCoursework
          }

          // The indicator update waits for the fetch's success callback, and a failure leaves the
          // indicator unchanged.
          SolmeBex.get(data.spaceId).courseFeature.fetchSupplementalCourseData(
            null,
            { repository.updateNewCourseworkIndicator(data.spaceId, data.hasNewCoursework) },
            { }
          )

          BroadcastUtil.sendLocalBroadcast("event:data:coursework_activity", Bundle().withSpaceId(data.spaceId))
        } else {
          val spaceId = data.spaceId
          val hasNewCoursework = data.hasNewCoursework
          repository.updateNewCourseworkIndicator(spaceId, hasNewCoursework)
        }
      }
    }
  }
}
