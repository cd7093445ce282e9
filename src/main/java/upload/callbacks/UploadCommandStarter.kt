package upload.callbacks

import android.os.Message
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.features.media.services.VideoUploadService
import java.io.Serializable

/**
 * The video upload's current request was set up: it goes to the service's command handler, so the
 * service can cancel it (as UploadProgressConsumer does for its command kind).
 */
class UploadCommandStarter(
    val service: VideoUploadService,
    val message: Message
) : MNConsumer<Any?>, Serializable {
    override fun acceptThrows(t: Any?) {
        UploadProgressConsumer(service, 1).accept(t)
    }
}
