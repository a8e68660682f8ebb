/*
 * Receives a finished HttpResult; the AsyncTask helpers here call it from onPostExecute, on the
 * main thread.
 */
package com.vivo.cp.ir.kukongIdentify.auth;

public interface HttpCallBack<T> {
    public void onCallBack(HttpResult<T> result);
}
