/*
 * Callback for an SDK result: one success value or an error code.
 */
package com.vivo.aisdk.base;

import android.support.annotation.Nullable;

public interface AISdkCallback<T> {
    void onSuccess(@Nullable T result);

    void onError(int errCode);
}
