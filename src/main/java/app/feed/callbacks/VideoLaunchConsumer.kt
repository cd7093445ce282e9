/*
 * Consumer that launches playback of the captured video source on the main activity; both kinds
 * launch it the same way.
 */
package app.feed.callbacks

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.contexts.MBApplication
import com.syrino.android.data.models.VideoSource
import com.syrino.android.features.media.video.VideoManager
import com.syrino.android.ui.components.ImageModel
import java.io.Serializable

internal class VideoLaunchConsumer(
    private val source: VideoSource,
    private val kind: Int,
) : MNConsumer<Any?>, Serializable {
    override fun acceptThrows(o: Any?) {
        when (kind) {
            0 -> {
                VideoManager.launch(MBApplication.getMainActivity(), source)
            }

            else -> {
                // For any kind but 0, the argument has to be an ImageModel, or the cast throws
                // ClassCastException before the launch; kind 0 accepts any value, null included.
                val any = o as ImageModel
                VideoManager.launch(MBApplication.getMainActivity(), source)
            }
        }
    }
}
