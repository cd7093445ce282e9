package com.syrino.android.features.live.logging

import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.features.live.logging.body.LivestreamLogBody
import timber.log.Timber

/**
 * Sends a step of a live broadcast (an invite to speak sent, seen, accepted...) to the server's
 * livestream log of that live space, so a failed promotion can be traced.
 */
class LivestreamDebugLog {
    companion object {
        @JvmStatic
        fun toLivestreamDebug(liveSpaceId: Long, body: LivestreamLogBody) {
            Timber.d("Livestream log for $liveSpaceId: ${body.event}")
            NetworkPresenter.sendLiveStreamLog(null, body, liveSpaceId, null, null)
        }

        /** The same, for the live space with this id. */
        @JvmName("toLivestreamDebugForSpace")
        fun Long.toLivestreamDebug(body: LivestreamLogBody) = toLivestreamDebug(this, body)
    }
}
