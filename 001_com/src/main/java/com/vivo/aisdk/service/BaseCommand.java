/*
 * Pairs a request target with the executor that sends it and the caller's package name, so the
 * request can be stored and sent later through execute().
 */
package com.vivo.aisdk.service;

public final class BaseCommand<T> {
    private String packageName;
    private CommandExecutor2<T> executor;
    private T target;

    public BaseCommand(CommandExecutor2<T> executor, T target, String packageName) {
        // Only target is checked; a null executor would fail with a NullPointerException at
        // execute time instead.
        if (target == null) {
            throw new NullPointerException("build BaseCommand params should not be null!");
        }
        this.packageName = packageName;
        this.executor = executor;
        this.target = target;
    }

    public final void execute() {
        // The int status from sendRequest is discarded.
        executor.sendRequest(target, packageName);
    }

    public final String getPackageName() {
        return packageName;
    }
}
