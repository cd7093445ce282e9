package com.syrino.android.features.content.posts.events

import com.syrino.android.app.events.Event
import com.syrino.android.app.realtime.data.ActivityOnPostData

/**
 * Cheers or comments of a post changed (realtime).
 */
data class ActivityOnPostEvent(val data: ActivityOnPostData) : Event
