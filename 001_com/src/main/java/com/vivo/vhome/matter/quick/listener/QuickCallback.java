/*
 * Reports a node's typed result, or an error code and message.
 */
package com.vivo.vhome.matter.quick.listener;

public interface QuickCallback<T> {

    void onSuccess(long nodeId, T data);

    void onError(int code, String message);

}
