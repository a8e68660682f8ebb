/*
 * Runs the subclass's execute() as a Runnable, logging any Throwable instead of letting it escape
 * run().
 */
package com.vivo.pointsdk.utils;

public abstract class SafeRunnable implements Runnable {
    public abstract void execute();

    @Override
    public final void run() {
        try {
            execute();
        } catch (Throwable throwable) {
            PointLog.error("SafeRunnable", "throwable caught in safeRun", throwable);
        }
    }
}
