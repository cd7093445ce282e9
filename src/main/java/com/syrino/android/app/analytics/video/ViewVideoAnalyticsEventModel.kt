package com.syrino.android.app.analytics.video

import com.syrino.android.app.analytics.Action
import com.syrino.android.app.analytics.AnalyticsEventModel
import com.syrino.android.app.analytics.ObjectType
import com.syrino.android.data.models.VideoSource

/**
 * A video started playing: the post it belongs to (when it has one) and the kind of video
 * ([VideoSource.type]) as the object's name; a course video names its course as the container.
 */
class ViewVideoAnalyticsEventModel(source: VideoSource) : AnalyticsEventModel(
    eventName = "viewed video",
    action = Action.VIEW,
    objectType = if (source.hasPostId) ObjectType.POST else null,
    objectId = if (source.hasPostId) source.postId.toString() else null,
    objectName = source.type,
    containerObjectType = if (source.hasCourseId) ObjectType.POST else null,
    containerObjectId = if (source.hasCourseId) source.courseId.toString() else null,
)
