package com.syrino.android.app.network.body

import android.net.Uri
import com.syrino.android.R
import com.syrino.android.TechDebt
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.contexts.MBApplication
import com.syrino.android.features.media.data.json.ChunkData
import java.io.IOException
import okhttp3.RequestBody
import okio.Buffer
import okio.BufferedSink
import okio.ForwardingSink
import okio.Sink
import okio.buffer
import okio.source

/**
 * Class that wraps a request body and provides progress updates via a callback.
 * When [chunkData] is not empty, only that chunk of the file is written.
 */
internal class ProgressRequestBody(
    val uri: Uri,
    var delegate: RequestBody,
    val onProgress: MNConsumer<Int>,
    val fileSize: Long = -1,
    val chunkData: ChunkData = ChunkData(),
) : RequestBody()
{
    /**
     * When [chunkData] is provided, the length of the body we are sending is the size of that chunk.
     */
    override fun contentLength() =
        if (chunkData.isNotEmpty()) chunkData.size else fileSize

    override fun contentType() =
        delegate.contentType()

    @Suppress("KDocUnresolvedReference")
    @Throws(IOException::class)
    override fun writeTo(sink: BufferedSink)
    {
        // Every byte written goes through the counting wrapper, so progress follows what actually
        // reaches the request sink; the buffer over it is what the input stream is copied into.
        val countingSink = this@ProgressRequestBody.CountingSink(sink)
        val bufferedSink: BufferedSink = countingSink.buffer()

        (MBApplication.context.contentResolver.openInputStream(uri)
            ?: throw IOException(TechDebt.resolveString(R.string.failed_to_write_stream_to_sink))
        ).use { inputStream ->
            if (chunkData.isNotEmpty()) {
                /**
                 *  Always move the [InputStream] to the correct position we need to read according
                 *  to the [chunkData].
                 */
                chunkData.resumeAt.let { resumeAt ->
                    // Skip only when a resume position is set.
                    if (resumeAt > -1) {
                        // A single skip may move fewer bytes than asked, so keep skipping until
                        // the chunk start is reached or the stream ends.
                        var remaining = resumeAt
                        while (remaining > 0) {
                            val skipped = inputStream.skip(remaining)
                            if (skipped > 0) {
                                remaining -= skipped
                            } else if (inputStream.read() == -1) {
                                break
                            } else {
                                remaining--
                            }
                        }
                    }
                }

                // Only need to write the size of the actual chunk we are uploading.
                bufferedSink.write(inputStream.source(), contentLength())
            } else {
                // With no chunk set, the whole stream is copied regardless of fileSize.
                bufferedSink.writeAll(inputStream.source())
            }
        }

        // Pushes any bytes still held in the buffer into the counting sink before returning, so
        // the last bytes are sent and counted.
        bufferedSink.flush()
    }

    /**
     * Sink that counts the bytes written and reports the upload progress, at most once per 300 ms
     * and again when the expected length has been written.
     */
    inner class CountingSink(
        delegate: Sink,
    ) : ForwardingSink(delegate) {
        var bytesWritten = 0L
        var notified = false

        @Throws(IOException::class)
        override fun write(source: Buffer, byteCount: Long) {
            // Bytes are forwarded first, so a failing write throws before it is counted.
            super.write(source, byteCount)

            bytesWritten += byteCount
            val _bytesWritten = bytesWritten

            // Okio calls this many times per body, so progress is reported once and then
            // again only after the delay below has passed, or when the last byte is written.
            val expectedLength = contentLength()
            if (!notified || (expectedLength > 0 && _bytesWritten >= expectedLength)) {
                notified = true
                // Share of the expected length written so far, truncated to an int. For example
                // 150 of 600 bytes gives 25. When fileSize is left at -1 and no chunk is set, the
                // result is negative.
                val progress = ((_bytesWritten.toFloat() / contentLength()) * 100).toInt()

                if (chunkData.isNotEmpty()) {
                    // Records how many bytes of this chunk have gone out so far, at most once per
                    // throttle window.
                    chunkData.bytesRead = bytesWritten
                }

                AppUtil.runOnUiThread { onProgress.accept(progress) }
                // Reopens the gate after 300 ms, so a steady stream of writes reports progress
                // about every 300 ms rather than on every write.
                AppUtil.runAfterDelay(300) { notified = false }
            }
        }
    }

    companion object
}
