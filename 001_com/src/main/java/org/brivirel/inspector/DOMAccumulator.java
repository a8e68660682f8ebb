package org.brivirel.inspector;

/**
 * Receives int buffers keyed by name through store.
 */
public interface DOMAccumulator {
    void store(String name, int[] buf);
}
