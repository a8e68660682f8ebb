/*
 * Receives the outcome of an HTTP request: a result string on success, an error otherwise.
 */
package com.baidu.mapcomplatform.comapi.synchronization.http;

public abstract class SyncHttpResultCallback {

    public abstract void onRequestSuccess(String result);

    public abstract void onRequestFailed(SyncHttpRequest.SyncHttpError error);

}
