package org.brivirel.render.jsruntime.serialize;

/**
 * Stand-in for the quick-app engine's SerializeException (the engine is not in the tree and no
 * registry serves it): params that can't be read as the type asked for.
 */
public class SerializeException extends Exception {
    public SerializeException(String message) {
        super(message);
    }
}
