package app.media.upload

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.callbacks.MNOptional
import com.syrino.android.app.callbacks.MNTriConsumer
import com.syrino.android.contexts.MBApplication
import com.syrino.android.data.models.VideoSource
import com.syrino.android.data.models.VideoStatus
import com.syrino.android.features.media.video.VideoManager

/**
 * The last step of VideoManager's launch chain when a result is wanted: the player activity is
 * started for a result. With [onResult] the status the player returns (VideoManager.RESULT_STATUS,
 * absent when it set none) is handed over when it closes; with [onLaunched] the player is started
 * for a fragment result and the request id the current fragment listens under is handed over.
 */
class VideoResultAction private constructor(
    private val source: VideoSource,
    private val onResult: MNConsumer<MNOptional<VideoStatus>>?,
    private val onLaunched: MNConsumer<String>?
) : MNAction {

    constructor(source: VideoSource, onResult: MNConsumer<MNOptional<VideoStatus>>) : this(source, onResult, null)

    constructor(onLaunched: MNConsumer<String>, source: VideoSource) : this(source, null, onLaunched)

    override fun runThrows() {
        val activity = MBApplication.mainActivity
        val intent = VideoManager.createLaunchIntent(source, VideoManager.createObservers(source))
        if (onResult != null) {
            activity.startActivityForFragmentResult(intent, MNTriConsumer { _, _, data ->
                onResult.accept(MNOptional(data.getSerializableExtra(VideoManager.RESULT_STATUS) as VideoStatus?))
            })
        } else {
            onLaunched?.accept(activity.startActivityForFragmentResult(intent))
        }
    }
}
