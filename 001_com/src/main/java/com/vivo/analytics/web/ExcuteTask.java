package com.vivo.analytics.web;

/**
 * Runs a parsed command on the main thread.
 */
final class ExcuteTask implements Runnable {
    private final BaseReportCommand command;

    ExcuteTask(BaseReportCommand command) {
        this.command = command;
    }

    @Override
    public void run() {
        command.doExcute();
    }
}
