package app.graph;

import java.util.Set;

/**
 * What an edge iterator needs of a graph (Guava's BaseGraph, which is not public): its nodes, each
 * node's successors, and whether edges are directed.
 */
public interface BaseGraph<N> {
    Set<N> nodes();

    Set<N> successors(N node);

    boolean isDirected();
}
