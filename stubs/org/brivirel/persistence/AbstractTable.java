package org.brivirel.persistence;

/**
 * Stand-in for the quick-app engine's AbstractTable (the engine is not in the tree and no registry
 * serves it): one table of the engine's database, named by getName.
 */
public abstract class AbstractTable implements Table {

    @Override
    public abstract String getName();

    /** Whether this table answers for the given database version. */
    public abstract boolean respond(int version);
}
