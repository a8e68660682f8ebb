package com.vivo.springkit.core;

/**
 * A SpringListener whose callbacks do nothing; override those needed.
 */
public class SpringListenerAdapter implements SpringListener {
    @Override
    public void onSpringUpdate(Spring spring) {
    }

    @Override
    public void onSpringAtRest(Spring spring) {
    }
}
