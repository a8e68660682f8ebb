/*
 * Outcome callback for a process start: intent on success, error text otherwise.
 */
package com.vivo.iot.sdk.holders.app;

import android.content.Intent;

public interface IProcessStartListener {

    void onSuccess(Intent intent);

    void onFail(String error);
}
