package okioutils

import okio.Buffer
import okio.ForwardingSource
import okio.Source

/**
 * A source that keeps the first read failure instead of letting it pass: BitmapFactory swallows
 * stream errors and returns a null or partial bitmap, so the decoder reads [exception] afterwards
 * and rethrows it.
 */
class ErrorCapturingSource(delegate: Source) : ForwardingSource(delegate) {
    var exception: Exception? = null
        private set

    override fun read(sink: Buffer, byteCount: Long): Long {
        try {
            return super.read(sink, byteCount)
        } catch (e: Exception) {
            exception = e
            throw e
        }
    }
}
