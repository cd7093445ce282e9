package app.media.upload

import android.os.ParcelFileDescriptor
import java.io.IOException
import java.io.InputStream
import timber.log.Timber

/**
 * Closes the stream and the file descriptor of an upload once it has finished, on success or
 * failure alike. A failure to close is only logged.
 */
class DescriptorCloser(
    private val stream: InputStream,
    private val descriptor: ParcelFileDescriptor,
    private val kind: Int
) : Runnable {
    override fun run() {
        try {
            stream.close()
            descriptor.close()
        } catch (e: IOException) {
            Timber.w(e, "Failed to close upload file descriptor")
        }
    }
}
