/*
 * Consumer that relays values produced during an upload to handlers held by the
 * VideoUploadService, choosing the handler and the cast by kind.
 */
package upload.callbacks

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.Command
import com.syrino.android.features.media.services.VideoUploadService
import java.io.Serializable

// kind 0 forwards progress updates, any other kind forwards the running command
class UploadProgressConsumer(
    val service: VideoUploadService,
    val kind: Int,
) : MNConsumer<Any?>, Serializable {
    /**
     * A value of the wrong type for the kind throws ClassCastException before any handler runs.
     */
    override fun acceptThrows(value: Any?) = when (kind) {
        0 -> {
            service.onProgressUpdateHandler.accept(value as Int)
        }

        else -> {
            service.onCommandSetHandler.accept(value as Command<*>)
        }
    }
}
