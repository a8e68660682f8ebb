package com.vivo.vcodeimpl.db.interf;

/**
 * Stand-in for the data-report SDK's event store interface (its run-time dex, not in the tree):
 * the calls its stores answer per module.
 */
public interface IEventDao<T> {
    void removeModule(String key);

    void resetModule(String key);
}
