package com.vivo.ic.crashcollector.model;

/**
 * Ends the crashed process once the screen has closed, so the next start is a clean one.
 */
class DelayedFinishTask implements Runnable {
    final CrashRecoverActivity activity;

    DelayedFinishTask(CrashRecoverActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
