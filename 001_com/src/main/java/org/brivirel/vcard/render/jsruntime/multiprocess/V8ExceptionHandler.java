/*
 * Receives V8 runtime exceptions caught while JavaScript runs; V8Timer reports its timer and frame
 * callback errors here.
 */
package org.brivirel.vcard.render.jsruntime.multiprocess;

import com.eclipsesource.v8.V8RuntimeException;

public interface V8ExceptionHandler {
    void onV8Exception(V8RuntimeException v8RuntimeException);
}
