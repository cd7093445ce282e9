// Stand-in for the Amazon Chime SDK (no registry serves it): the meeting's audio-video controller.
package com.amazonaws.services.chime.sdk.meetings.audiovideo

import com.amazonaws.services.chime.sdk.meetings.audiovideo.video.VideoSource
import com.amazonaws.services.chime.sdk.meetings.realtime.RealtimeControllerFacade

data class AttendeeInfo(val attendeeId: String, val externalUserId: String)

interface AudioVideoControllerFacade {
    fun startLocalVideo(source: VideoSource)
    fun stopLocalVideo()
}

interface AudioVideoFacade : AudioVideoControllerFacade, RealtimeControllerFacade
