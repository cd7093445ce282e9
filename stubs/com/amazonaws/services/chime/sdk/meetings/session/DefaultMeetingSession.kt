// Stand-in for the Amazon Chime SDK (no registry serves it): no media server is reached; the session
// keeps the local video source and the voice focus setting that the app hands it.
package com.amazonaws.services.chime.sdk.meetings.session

import android.content.Context
import com.amazonaws.services.chime.sdk.meetings.audiovideo.AudioVideoFacade
import com.amazonaws.services.chime.sdk.meetings.audiovideo.video.VideoSource
import com.amazonaws.services.chime.sdk.meetings.utils.logger.Logger

class DefaultMeetingSession(val logger: Logger, val context: Context) {
    var localVideoSource: VideoSource? = null
        private set
    var voiceFocusEnabled: Boolean = false
        private set

    val audioVideo: AudioVideoFacade = object : AudioVideoFacade {
        override fun startLocalVideo(source: VideoSource) {
            localVideoSource = source
        }

        override fun stopLocalVideo() {
            localVideoSource = null
        }

        override fun realtimeSetVoiceFocusEnabled(enabled: Boolean): Boolean {
            voiceFocusEnabled = enabled
            return true
        }
    }
}
