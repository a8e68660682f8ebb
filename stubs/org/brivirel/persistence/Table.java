package org.brivirel.persistence;

/**
 * Stand-in for the quick-app engine's Table (the engine is not in the tree and no registry serves
 * it): one table of an engine database, named by getName.
 */
public interface Table {
    String getName();
}
