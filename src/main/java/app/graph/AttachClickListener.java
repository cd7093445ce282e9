package app.graph;

import com.google.common.collect.AbstractIterator;
import com.google.common.collect.ImmutableSet;
import com.google.common.graph.EndpointPair;

import java.util.Iterator;

/**
 * Walks a graph's edges node by node, each node with its successors (Guava's EndpointPairIterator,
 * which is not public); the directed and undirected forms differ in which pairs they return.
 */
public abstract class AttachClickListener<N> extends AbstractIterator<EndpointPair<N>> {
    private final BaseGraph<N> graph;
    private final Iterator<N> nodeIterator;
    public N node = null;
    public Iterator<N> successorIterator = ImmutableSet.<N>of().iterator();

    protected AttachClickListener(BaseGraph<N> graph) {
        this.graph = graph;
        this.nodeIterator = graph.nodes().iterator();
    }

    /** Moves on to the next node and its successors; false once every node was visited. */
    public final boolean advance() {
        if (successorIterator.hasNext()) {
            throw new IllegalStateException();
        }
        if (!nodeIterator.hasNext()) {
            return false;
        }
        node = nodeIterator.next();
        successorIterator = graph.successors(node).iterator();
        return true;
    }
}
