package com.syrino.android.app.realtime.events

import com.syrino.android.app.events.Event
import com.syrino.android.app.realtime.data.ActivityOnPostData

/** Realtime activity on a post shown in a feed (see [ActivityOnPostRealtimeEvent]); its card is already updated. */
data class PostRealtimeEvent(val data: ActivityOnPostData) : Event
