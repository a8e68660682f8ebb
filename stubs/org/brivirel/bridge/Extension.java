package org.brivirel.bridge;

/**
 * Stand-in for the quick-app engine's bridge extension type (the engine itself is not part of this
 * tree): the kinds of action a feature or widget declares to the JS side.
 */
public interface Extension {

    /** How an action answers: at once, later through its callback, or by repeated callbacks. */
    enum Mode {
        SYNC, ASYNC, CALLBACK
    }

    /** What a declared name is: a method, an attribute, or an event to subscribe to. */
    enum Type {
        FUNCTION, ATTRIBUTE, EVENT
    }

    /** How an attribute may be used from JS. */
    enum Access {
        NONE, READ, WRITE
    }

    /** Whether parameters arrive parsed as JSON or as the raw string. */
    enum Normalize {
        RAW, JSON
    }

    /** Whether one or many callbacks may be registered at once. */
    enum Multiple {
        SINGLE, MULTI
    }
}
