/*
 * Suspending extension on CoursesPusherEventListener that posts a NewCourseworkAvailableEvent,
 * carrying only the data's spaceId, to the listener's eventBus.
 */
package app.coursework

import com.syrino.android.features.flexspaces.api.NewCourseworkAvailableEvent
import com.syrino.android.features.indicators.data.NewCourseworkEventData
import com.syrino.android.features.indicators.presenters.network.pusher.events.CoursesPusherEventListener

suspend fun CoursesPusherEventListener.sendNewCourseworkEvent(data: NewCourseworkEventData) {
    eventBus.send(NewCourseworkAvailableEvent(data.spaceId))
}
