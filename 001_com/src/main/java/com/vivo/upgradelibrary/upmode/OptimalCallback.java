/*
 * Task that InstallRunnable posts to the main-thread handler. When run, it calls onInstallEnd on
 * the configured InstallOptimal hook.
 */
package com.vivo.upgradelibrary.upmode;

final class OptimalCallback implements Runnable {
    final InstallRunnable owner;
    final InstallOptimal optimal;

    OptimalCallback(InstallRunnable owner, InstallOptimal optimal) {
        this.owner = owner;
        this.optimal = optimal;
    }

    @Override
    public final void run() {
        optimal.onInstallEnd();
    }
}
