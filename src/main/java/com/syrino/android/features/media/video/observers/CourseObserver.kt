package com.syrino.android.features.media.video.observers

import com.syrino.android.app.events.Event
import com.syrino.android.contexts.MBApplication
import com.syrino.android.data.models.VideoSource
import com.syrino.android.data.models.VideoStatus

/**
 * Watches the video of a course lesson whose completion depends on the video: once it was
 * watched to the end, a [CourseVideoCompletedEvent] goes out on the app's event bus so the lesson
 * can be marked complete.
 */
class CourseObserver(private val source: VideoSource) : VideoObserver {
    private var reported = false

    override fun update(host: Any?, status: VideoStatus) {
        if (reported || !status.isComplete()) return
        reported = true
        MBApplication.eventBus.send(CourseVideoCompletedEvent(source.courseId, source.postId), MBApplication.scope)
    }

    /** The video of lesson [postId] of course [courseId] was watched to the end. */
    data class CourseVideoCompletedEvent(val courseId: Long, val postId: Long) : Event
}
