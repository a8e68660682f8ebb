/*
 * Bundles an IOperation, a non-null request and an operation type so the call can be replayed
 * later; invoke passes the stored request and type to the operation and discards its result code.
 */
package com.vivo.iot.sdk.service;

/**
 * 所有 SDK 执行指令动作的基类，通过 IOperation 进行操作
 */
public class BaseCommand<T> {
    private IOperation<T> opt;
    private T request;
    private String optType;

    public BaseCommand(IOperation<T> opt, T request, String optType) {
        if (opt == null || request == null) {
            throw new NullPointerException("build BaseCommand params should not be null!");
        }
        this.optType = optType;
        this.opt = opt;
        this.request = request;
    }

    public void invoke() {
        opt.ipcOperation(request, optType);
    }

    public String getOptType() {
        return optType;
    }
}
