package app.graph;

import com.google.common.graph.EndpointPair;

/**
 * A graph whose edge set is viewed by CollectionView (kind 2), as Guava's AbstractBaseGraph: it counts
 * its edges and tells whether an endpoint pair's ordering fits the graph.
 */
public abstract class StandardGraph<N> implements BaseGraph<N> {
    public abstract long edgeCount();

    /** An ordered pair fits a directed graph, an unordered pair an undirected one. */
    public final boolean isOrderingCompatible(EndpointPair<?> endpoints) {
        return endpoints.isOrdered() == isDirected();
    }
}
