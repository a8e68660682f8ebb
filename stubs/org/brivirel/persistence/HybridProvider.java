package org.brivirel.persistence;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the quick-app engine's HybridProvider (the engine is not in the tree and no
 * registry serves it): the provider keeps the databases it serves.
 */
public class HybridProvider {
    private static final List<AbstractDatabase> sDatabases = new ArrayList<>();

    public static synchronized void addDatabases(List<AbstractDatabase> databases) {
        if (databases != null) {
            sDatabases.addAll(databases);
        }
    }
}
