/*
 * Callback for a timed run: start, progress with total duration and readiness, then stop.
 */
package com.vivo.pointsdk.listener;

public interface PeriodicListener {

    void onStart();

    void onUpdate(long totalDuration, boolean ready);

    void onStop();
}
