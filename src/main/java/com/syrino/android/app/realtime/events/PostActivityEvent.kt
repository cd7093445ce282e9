/*
 * Handles the socket events for posts being created, updated and removed. The payload is parsed
 * once into FeedUpdateData, and the branch is then chosen by event name. An update is announced on
 * the event bus from a coroutine, and a removal is applied to Feed on the UI thread. When postType
 * is "event", each branch rechecks the space's live events through the companion
 * checkSpaceLiveEvents, which PostActivityEvent's other methods also use. A new post goes through
 * checkForNewEvent, which can fetch the space before that check.
 */
package com.syrino.android.app.realtime.events

import com.syrino.android.app.events.Event
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.messages.Message
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.app.realtime.RealtimeEvent
import com.syrino.android.contexts.MBApplication
import com.syrino.android.data.json.FeedUpdateData
import com.syrino.android.data.models.User
import com.syrino.android.features.content.posts.events.PostUpdatedEvent
import com.syrino.android.features.feed.models.Feed
import com.syrino.android.features.feed.navigation.FeedNavigator
import com.syrino.android.features.indicators.api.IndicatorsRepository
import com.syrino.android.presenters.utils.JsonConverter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import timber.log.Timber

/** Realtime event listener for the 'new_post', 'update_post' and 'remove_post' events. */
class PostActivityEvent(
  private val eventBus: Message.Bus<Event>,
  private val scope: CoroutineScope
): RealtimeEvent() {

  override fun getEvents(): Array<String> {
    return arrayOf("new_post", "update_post", "remove_post")
  }

  override fun parseAndProcess(eventName: String, json: String) {
    if (!isApplicationReady()) return

    // A payload that fails to parse ends handling for all three event names, and nothing is
    // logged.
    val data = JsonConverter.deserializeInto(json, FeedUpdateData::class.java) ?: return
    val spaceId = data.spaceId
    val postType = data.postType

    when (eventName) {
      // RECEIVED WHEN NEW POSTS ARE CREATED
      "new_post" -> {
        // A new post is not added to Feed here; it only leads to a live-event check when it is a
        // posted event.
        checkForNewEvent(spaceId, postType, data)
      }

      // RECEIVED WHEN EXISTING POSTS ARE UPDATED
      "update_post" -> {
        // The bus post runs in the coroutine scope while the live-event check is queued separately
        // on the UI thread, so this code does not fix their relative order.
        scope.launch {
          eventBus.post(PostUpdatedEvent(data))
        }

        AppUtil.runOnUiThread {
          if (postType == "event") checkSpaceLiveEvents(spaceId)
        }
      }

      // WHEN POSTS ARE REMOVED/DELETED
      "remove_post" -> {
        // Feed is updated before the live-event check, both on the UI thread, so the check runs
        // after the removed post is gone from Feed.
        AppUtil.runOnUiThread {
          Feed.realtimeFeedUpdate(data, "remove_post")
          if (postType == "event") checkSpaceLiveEvents(spaceId)
        }
      }
    }
  }

  /**
   * Events:
   *  spaceId - Owner of the space to which the event occurred
   *  creatorId - The author of the event
   *  postType - For this event, "event"
   */
  private fun checkForNewEvent(spaceId: Long, postType: String?, data: FeedUpdateData) {
    val wasPosted = data.status == "posted"
    // Any status other than "posted", or any post type other than "event", returns here with no
    // work.
    if (!wasPosted || postType != "event") return

    val isFromOtherUser = data.creatorId != User.current().id
    val isFeedInContext = FeedNavigator.isFeedInContext(spaceId, data.spaceType)
    // The current user's own posts and spaces whose feed is not in context are skipped.
    // getOrFetch's success callback runs the check with the space's id, and a failure is ignored.
    if (isFromOtherUser && isFeedInContext) {
      OwnableSpace.getOrFetch(
        MBApplication.mainActivity,
        spaceId,
        { space -> checkSpaceLiveEvents(space.id) },
        { },
      )
    }
  }

  companion object {
    /**
     * A valid cached space checks its own event feature and returns. Otherwise the branch follows
     * shouldThrottleNetworkEventsFetch(false): when true, the top upcoming event is fetched for
     * this space alone, and when false, the repository's checkForLiveEvents(false) runs.
     */
    fun checkSpaceLiveEvents(spaceId: Long) {
      val space = OwnableSpace.get(spaceId)
      if (space.isValid) {
        space.eventFeature.checkForLiveEvents()
        return
      }

      val indicatorsRepo = IndicatorsRepository
      if (indicatorsRepo.shouldThrottleNetworkEventsFetch(false)) {
        NetworkPresenter.getSpaceTopUpcomingEvent(
          MBApplication.mainActivity,
          spaceId,
          { Timber.d("Fetched upcoming event for space $spaceId") },
          { Timber.w("Failed to fetch upcoming event for space $spaceId") }
        )
      } else {
        indicatorsRepo.checkForLiveEvents(false)
      }
    }
  }
}
