package app.tracing;

import io.opencensus.trace.propagation.BinaryFormat;
import io.opencensus.trace.propagation.PropagationComponent;
import io.opencensus.trace.propagation.TextFormat;

/**
 * Every getter returns the library's shared no-op format (that of the no-op propagation
 * component); B3 and trace-context requests both get the same no-op TextFormat.
 */
public final class NoopPropagationComponent extends PropagationComponent {
    @Override
    public final TextFormat getB3Format() {
        return PropagationComponent.getNoopPropagationComponent().getB3Format();
    }

    @Override
    public final BinaryFormat getBinaryFormat() {
        return PropagationComponent.getNoopPropagationComponent().getBinaryFormat();
    }

    @Override
    public final TextFormat getTraceContextFormat() {
        return PropagationComponent.getNoopPropagationComponent().getTraceContextFormat();
    }
}
