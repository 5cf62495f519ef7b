/*
 * Holds one ItemEdges instance, created with the cache and never replaced.
 */
package support;

import decoration.ItemEdges;

public final class EdgeCache {
    public final ItemEdges edges = new ItemEdges();
}
