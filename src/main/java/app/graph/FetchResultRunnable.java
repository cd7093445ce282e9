package app.graph;

import com.google.common.graph.EndpointPair;

import java.util.Set;

/**
 * The edges of an undirected graph, each unordered pair once: a pair is skipped when its other node
 * was already walked. seenNodes must be set before the first hasNext.
 */
public final class FetchResultRunnable<N> extends AttachClickListener<N> {
    public Set<N> seenNodes;

    public FetchResultRunnable(BaseGraph<N> graph) {
        super(graph);
    }

    @Override
    protected EndpointPair<N> computeNext() {
        while (true) {
            while (successorIterator.hasNext()) {
                N otherNode = successorIterator.next();
                if (!seenNodes.contains(otherNode)) {
                    return EndpointPair.unordered(node, otherNode);
                }
            }
            seenNodes.add(node);
            if (!advance()) {
                seenNodes = null;
                return endOfData();
            }
        }
    }
}
