package app.graph;

import com.google.common.graph.AbstractNetwork;
import com.google.common.graph.EndpointPair;

/**
 * The graph view of a network (the one Guava's AbstractNetwork.asGraph builds): CollectionView
 * (kind 3) shows the network's edges as endpoint pairs.
 */
public class NetworkGraph {
    public final Object network;

    public NetworkGraph(Object network) {
        this.network = network;
    }

    /** An ordered pair fits a directed network, an unordered pair an undirected one. */
    public final boolean isOrderingCompatible(EndpointPair<?> endpoints) {
        return endpoints.isOrdered() == ((AbstractNetwork<?, ?>) network).isDirected();
    }
}
