package app.functions;

import com.google.common.base.Function;
import com.google.common.graph.AbstractNetwork;

import app.collect.CollectionView;
import app.graph.NetworkGraph;

/**
 * Function the shrinker shared between call sites; mode picks the mapping. Mode 4 maps an edge of the
 * network behind a CollectionView (kind 3) to its endpoint pair.
 */
public final class TransformFunction implements Function<Object, Object> {
    public final Object owner;
    public final int mode;

    public TransformFunction(Object owner, int mode) {
        this.owner = owner;
        this.mode = mode;
    }

    @Override
    public Object apply(Object input) {
        switch (mode) {
            case 4:
                return ((AbstractNetwork<Object, Object>) ((NetworkGraph) ((CollectionView) owner).backing).network).incidentNodes(input);
            default:
                throw new IllegalStateException("Unknown mode " + mode);
        }
    }
}
