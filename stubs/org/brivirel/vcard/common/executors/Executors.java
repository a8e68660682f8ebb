package org.brivirel.vcard.common.executors;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

/**
 * Stand-in for the card engine's Executors (the engine is not in the tree and no registry serves
 * it): the card runtime shares the quick-app runtime's pools.
 */
public class Executors {

    private Executors() {
    }

    /** Background work: disk and network. */
    public static ExecutorService io() {
        return org.brivirel.common.executors.Executors.io();
    }

    /** Runs on the main thread. */
    public static Executor ui() {
        return org.brivirel.common.executors.Executors.ui();
    }
}
