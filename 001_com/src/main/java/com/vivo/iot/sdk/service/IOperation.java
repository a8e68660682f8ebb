package com.vivo.iot.sdk.service;

/**
 * IPC 操作接口
 */
public interface IOperation<T> {

    /**
     * 实现 IPC 操作，返回操作结果码
     *
     * @param req     IPC 请求体
     * @param optType 操作类型
     * @return 返回操作结果码
     */
    int ipcOperation(T req, String optType);
}
