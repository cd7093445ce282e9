/*
 * A binary span-context format that carries nothing: encoding yields an empty array and decoding
 * yields SpanContext.INVALID, after checkNotNull rejects null arguments.
 */
package app.tracing;

import io.opencensus.internal.Utils;
import io.opencensus.trace.SpanContext;
import io.opencensus.trace.propagation.BinaryFormat;

public final class EmptyBinaryFormat extends BinaryFormat {
    @Override
    public final SpanContext fromByteArray(byte[] bArr) {
        Utils.checkNotNull(bArr, "bytes");
        return SpanContext.INVALID;
    }

    @Override
    public final byte[] toByteArray(SpanContext spanContext) {
        Utils.checkNotNull(spanContext, "spanContext");
        return new byte[0];
    }
}
