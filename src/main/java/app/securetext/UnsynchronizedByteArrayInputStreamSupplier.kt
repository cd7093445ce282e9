/*
 * An IOSupplier that builds a new stream on each get call, so each caller reads from offset with a
 * position of its own.
 */
package app.securetext

import org.apache.commons.io.function.IOSupplier
import org.apache.commons.io.input.UnsynchronizedByteArrayInputStream

/**
 * Builds an [UnsynchronizedByteArrayInputStream] over [length] bytes of [buffer] from [offset]
 * (commons-io's UnsynchronizedByteArrayOutputStream.toInputStream supplier).
 */
class UnsynchronizedByteArrayInputStreamSupplier(
    private val buffer: ByteArray,
    private val offset: Int,
    private val length: Int
) : IOSupplier<UnsynchronizedByteArrayInputStream> {
    /**
     * Example: with a 10-byte buffer, offset 2 and length 5, the stream reads bytes 2 through 6.
     */
    override fun get(): UnsynchronizedByteArrayInputStream =
        UnsynchronizedByteArrayInputStream.builder()
            .setByteArray(buffer)
            .setOffset(offset)
            .setLength(length)
            .get()
}
