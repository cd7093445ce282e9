/*
 * Handles the realtime "new_coursework" event. The JSON payload becomes NewCourseworkEventData and
 * is routed by whether its space is currently in context. For that space, the course is flagged,
 * supplemental course data is refetched with the indicator set on success, and a local broadcast
 * announces coursework activity. For any other space, only the repository indicator is set.
 */
package com.syrino.android.features.indicators.presenters.network.pusher.events

import android.os.Bundle
import com.syrino.android.app.events.Event
import com.syrino.android.app.messages.Message
import com.syrino.android.app.models.spaces.api.SolmeBex
import com.syrino.android.app.navigation.SpaceContext
import com.syrino.android.app.realtime.RealtimeEvent
import com.syrino.android.contexts.MBApplication
import com.syrino.android.extensions.withSpaceId
import com.syrino.android.features.indicators.api.IndicatorsRepository
import com.syrino.android.features.indicators.data.NewCourseworkEventData
import com.syrino.android.legacy.BroadcastUtil
import com.syrino.android.presenters.utils.JsonConverter
import kotlinx.coroutines.CoroutineScope

class CoursesPusherEventListener(
    val eventBus: Message.Bus<Event>,
    val scope: CoroutineScope,
    private val repository: IndicatorsRepository,
) : RealtimeEvent() {

    /**
     * This is the only subscribed name, so the when in parseAndProcess has one branch and ignores
     * any other name.
     */
    override fun getEvents(): Array<String>
        = arrayOf("new_coursework")

    override fun parseAndProcess(eventName: String, json: String) {
        when (eventName) {
            "new_coursework" -> {
                // A payload that deserializes to null is dropped without any update.
                val eventData = JsonConverter.deserializeInto(json, NewCourseworkEventData::class.java) ?: return

                if (SpaceContext.isSpaceInContext(eventData.spaceId)) {
                    // The flag is set only for spaces that have a course, but the refetch below
                    // runs either way.
                    if (SolmeBex.get(eventData.spaceId).hasCourse) {
                        SolmeBex.get(eventData.spaceId).courseFeature.hasNewCoursework = true
                    }

                    SolmeBex.get(eventData.spaceId).courseFeature.fetchSupplementalCourseData(
                        MBApplication.getMainActivity(),
                        { repository.updateNewCourseworkIndicator(eventData.spaceId, true) },
                        { }
                    )
                    BroadcastUtil.sendLocalBroadcast("event:data:coursework_activity", Bundle().withSpaceId(eventData.spaceId))
                } else {
                    // For a space outside the current context, nothing is refetched or broadcast;
                    // the indicator is simply marked for later display.
                    repository.updateNewCourseworkIndicator(eventData.spaceId, true)
                }
            }
        }
    }
}
