package app.tracing;

import io.opencensus.trace.propagation.BinaryFormat;
import io.opencensus.trace.propagation.PropagationComponent;
import io.opencensus.trace.propagation.TextFormat;

/**
 * Every getter returns a shared static field; B3 and trace-context requests both get the same
 * TextFormat.a.
 */
public final class NoopPropagationComponent extends PropagationComponent {
    @Override
    public final TextFormat getB3Format() {
        return TextFormat.a;
    }

    @Override
    public final BinaryFormat getBinaryFormat() {
        return BinaryFormat.a;
    }

    @Override
    public final TextFormat getTraceContextFormat() {
        return TextFormat.a;
    }
}
