/*
 * Callback for render operations that reports the operation code with data or an error message.
 */
package com.baidu.mapcomplatform.comapi.synchronization.render;

public interface SynchronizationRenderListener {

    void onSuccess(int operation, String data);

    void onFailed(int operation, String exception);
}
