/*
 * Closes a stream or other Closeable without letting the close fail the caller: null is ignored,
 * and any Throwable from close is logged as a warning under tag "IoUtil".
 */
package com.iflytek.speechsdk.pro;

import java.io.Closeable;
import java.lang.reflect.Method;

public final class IoUtil2 {
    public static void closeQuietly(Closeable closeable) {
        if(closeable != null) {
            if(closeable instanceof Closeable) {
                try {
                    Closeable method = closeable;
                    method.close();
                } catch (Throwable e) {
                    DebugLog.logWarnWithThrowable("IoUtil", "", e);
                }
            } else {
                DebugLog.logWarn("IoUtil", closeable + " not instanceof Closeable");

                try {
                    Method closeMethod = closeable.getClass().getMethod("close", new Class[0]);
                    closeMethod.invoke(closeable, new Object[0]);
                } catch (Throwable e) {
                    DebugLog.logWarnWithThrowable("IoUtil", "", e);
                }
            }

        }
    }
}
