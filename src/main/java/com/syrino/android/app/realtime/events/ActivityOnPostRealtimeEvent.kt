/*
 * Handles the "activity_on_post" socket event. After the readiness check, the JSON payload is
 * parsed into ActivityOnPostData and applied to the matching post card from Feed. A
 * PostRealtimeEvent carrying the same data is then posted on the event bus inside the given
 * coroutine scope.
 */
package com.syrino.android.app.realtime.events

import com.syrino.android.app.events.Event
import com.syrino.android.app.messages.Message
import com.syrino.android.app.realtime.RealtimeEvent
import com.syrino.android.app.realtime.data.ActivityOnPostData
import com.syrino.android.features.feed.models.Feed
import com.syrino.android.presenters.utils.JsonConverter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * Realtime event listener for the "activity_on_post" socket event.
 */
class ActivityOnPostRealtimeEvent(
  private val eventBus: Message.Bus<Event>,
  private val scope: CoroutineScope
) : RealtimeEvent(){

  override fun getEvents(): Array<String> {
    return arrayOf("activity_on_post")
  }

  override fun parseAndProcess(eventName: String, json: String) {
    if (!isApplicationReady()) return

    val data = JsonConverter.deserializeInto(json, ActivityOnPostData::class.java)

    if (data == null) {
      // A payload that does not parse is only logged at debug level and dropped.
      Timber.d("Failed to parse ActivityOnPostData from json: $json")
      return
    }

    val postCard = Feed.getPostCard(data.postId)
    postCard?.updateFromRealtime(data)
    // The bus post happens only when Feed returned a card for the post id, so activity on a post
    // with no card is dropped without any event.
    postCard?.let {
      scope.launch {
        eventBus.post(PostRealtimeEvent(data))
      }
    }
  }
}
