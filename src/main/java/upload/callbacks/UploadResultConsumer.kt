/*
 * Consumer that hands an upload's result to the VideoUploadService's success or error handler and
 * then stops the service with the start id carried in message.arg1.
 */
package upload.callbacks

import android.os.Message
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.json.AssetData
import com.syrino.android.features.media.services.VideoUploadService
import java.io.Serializable

// kind 0 forwards a finished upload, any other kind forwards an upload error
class UploadResultConsumer(
    val service: VideoUploadService,
    val message: Message,
    val kind: Int,
) : MNConsumer<Any?>, Serializable {
    override fun acceptThrows(value: Any?) = when (kind) {
        0 -> {
            service.onSuccessHandler.accept(value as AssetData)
            // Service.stopSelf(int) stops the service only if arg1 matches its most recent start
            // id, so a newer upload request keeps it running.
            service.stopSelf(message.arg1)
        }

        else -> {
            service.onErrorHandler.accept(value as CommandError)
            // The stop request follows the error handler just as it follows the success handler,
            // so both outcomes end with the same stopSelf(message.arg1) call.
            service.stopSelf(message.arg1)
        }
    }
}
