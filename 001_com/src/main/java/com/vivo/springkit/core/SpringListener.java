package com.vivo.springkit.core;

/**
 * Told of each step of a spring and of its coming to rest.
 */
public interface SpringListener {
    void onSpringUpdate(Spring spring);

    void onSpringAtRest(Spring spring);
}
