package app.graph;

import com.google.common.graph.EndpointPair;

/** The edges of a directed graph, one ordered pair per node and successor. */
public final class ClickHandlerLambda<N> extends AttachClickListener<N> {
    public ClickHandlerLambda(BaseGraph<N> graph) {
        super(graph);
    }

    @Override
    protected EndpointPair<N> computeNext() {
        while (true) {
            if (successorIterator.hasNext()) {
                return EndpointPair.ordered(node, successorIterator.next());
            }
            if (!advance()) {
                return endOfData();
            }
        }
    }
}
