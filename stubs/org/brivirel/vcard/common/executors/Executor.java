package org.brivirel.vcard.common.executors;

/**
 * Stand-in for the card engine's Executor (the engine is not in the tree and no registry serves
 * it): an executor that can also run a task after a delay.
 */
public interface Executor extends java.util.concurrent.Executor {
    void executeWithDelay(Runnable runnable, long delay);
}
