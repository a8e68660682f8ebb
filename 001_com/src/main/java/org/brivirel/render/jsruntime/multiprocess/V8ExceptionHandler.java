/*
 * Callback interface that receives a V8RuntimeException for handling.
 */
package org.brivirel.render.jsruntime.multiprocess;

import com.eclipsesource.v8.V8RuntimeException;

public interface V8ExceptionHandler {
    void onV8Exception(V8RuntimeException exception);
}
