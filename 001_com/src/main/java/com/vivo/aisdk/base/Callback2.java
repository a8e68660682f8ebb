/*
 * Generic callback that receives either a nullable result or an integer error code.
 */
package com.vivo.aisdk.base;

import android.support.annotation.Nullable;

public interface Callback2<T> {
    void onSuccess(@Nullable T message);

    void onError(int resultCode);
}
